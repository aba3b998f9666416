package cn.lannedor.flygift.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen by url, by html data, in help mode, and its retry view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPageTest {

    @After
    public void tearDown() {
        AppRun.end();
    }

    static WebViewActivity open(String key, String value, boolean help) {
        Intent i = new Intent(AppRun.app(), WebViewActivity.class);
        i.putExtra("webViewActivity:title", "飞礼玩法");
        i.putExtra(key, value);
        i.putExtra("webViewActivity:help", help);
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    @Test
    public void urlDataHelpModeAndRetry() throws Exception {
        // by url (the home banner of link_type 4 opens this), the page finishes and no cover shows
        WebViewActivity byUrl = open("webViewActivity:url", "http://m.example/index.php?a=playhelp", false);
        WebView web = (WebView) byUrl.findViewById(R.id.mwv_user_ageen);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://m.example/index.php?a=playhelp", shadow.getLastLoadedUrl());
        assertEquals("飞礼玩法", byUrl.getSupportActionBar().getTitle().toString());
        shadow.performSuccessfulPageLoadClientCallbacks();
        assertFalse(byUrl.emptyView.isShow());
        // outside help mode Up closes the screen even with history
        shadow.setCanGoBack(true);
        byUrl.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(byUrl.isFinishing());

        // by html data; a failed load shows the retry cover, and a tap on it loads the page again
        WebViewActivity byData = open("webViewActivity:data", "<p>用户协议</p>", false);
        ShadowWebView dataShadow = shadowOf((WebView) byData.findViewById(R.id.mwv_user_ageen));
        Object first = dataShadow.getLastLoadDataWithBaseURL();
        assertEquals("<p>用户协议</p>", dataShadow.getLastLoadDataWithBaseURL().data);
        dataShadow.getWebViewClient().onReceivedError((WebView) byData.findViewById(R.id.mwv_user_ageen), -2,
                "net::ERR_NAME_NOT_RESOLVED", null);
        assertTrue(byData.emptyView.isShow());
        assertTrue(AppRun.texts(byData.emptyView).contains(byData.getString(R.string.load_error)));
        byData.emptyView.getChildAt(1).performClick();
        assertNotSame(first, dataShadow.getLastLoadDataWithBaseURL());
        assertEquals("<p>用户协议</p>", dataShadow.getLastLoadDataWithBaseURL().data);

        // help mode: Up walks back through the history first
        WebViewActivity help = open("webViewActivity:url", "http://m.example/index.php?a=playhelp", true);
        ShadowWebView helpShadow = shadowOf((WebView) help.findViewById(R.id.mwv_user_ageen));
        helpShadow.setCanGoBack(true);
        MenuItem up = new RoboMenuItem(android.R.id.home);
        help.onOptionsItemSelected(up);
        assertEquals(1, helpShadow.getGoBackInvocations());
        assertFalse(help.isFinishing());
        helpShadow.setCanGoBack(false);
        help.onOptionsItemSelected(up);
        assertTrue(help.isFinishing());
    }
}
