/*
 * Drives WeChat's answers back into the app for a login request, a web-page share and a payment.
 * Each request starts an entry activity, which the test launches itself. The test then checks the
 * broadcast that activity sent and that it finished. answer() takes the next started intent,
 * requires it to target WXEntryActivity, launches it, and asserts that it is finishing.
 * broadcasts() filters everything the app has broadcast by action. The login case calls
 * AppRun.begin() and waits for the openid that LoginActivity stores after exchanging the code.
 */
package cn.lannedor.flygift.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bitmap.ShareHelper;
import cn.lannedor.flygift.bitmap.WeChatPay;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.wxapi.WXEntryActivity;
import cn.lannedor.flygift.user.wxapi.WXPayEntryActivity;

import com.lannedor.kit.PrefsHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat (its SDK stand-in) answers by opening WXEntryActivity (or WXPayEntryActivity for a payment), which
 *  broadcasts the result and finishes. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** Opens the WeChat answer the app's last request started, as the host does. */
    private static WXEntryActivity answer() {
        // The request the app just made leaves this intent as the next started activity, and
        // launching it plays WeChat's answer.
        Intent started = AppRun.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        WXEntryActivity entry = AppRun.launch(started);
        // The entry activity must finish as soon as it has passed the result on, during its own
        // launch.
        assertTrue(entry.isFinishing());
        return entry;
    }

    private static List<Intent> broadcasts(String action) {
        List<Intent> out = new ArrayList<>();
        // Every broadcast the app has sent is scanned, so the counts include earlier steps in the
        // same test.
        for (Intent b : shadowOf(AppRun.app()).getBroadcastIntents()) if (action.equals(b.getAction())) out.add(b);
        return out;
    }

    @Test
    public void loginCodeReachesLoginActivity() throws Exception {
        AppRun.begin();
        // setup() runs create, start and resume, so the WeChat login button is laid out and
        // clickable.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_weixin).performClick();
        answer();
        // The login code comes back on this action, addressed to the app's own package.
        List<Intent> codes = broadcasts("cn.lannedor.feili.user.weixin");
        assertEquals(1, codes.size());
        assertEquals(login.getPackageName(), codes.get(0).getPackage());
        assertFalse(TextUtils.isEmpty(codes.get(0).getStringExtra("code")));
        // The success toast shows the answer carried the success code.
        assertEquals(login.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        // LoginActivity trades the code for a WeChat token at api.weixin.qq.com
        AppRun.waitFor("the WeChat token", 10000,
                () -> !TextUtils.isEmpty(PrefsHelper.getInstance(login).getString("wx_openid")));
    }

    @Test
    public void shareSucceedsAndPayIsCancelled() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.shareWebpageToSession(WXAPIFactory.createWXAPI(screen, "YOUR_WECHAT_APP_ID", true), "飞礼",
                "送你一份礼物", "http://m.example/gift", Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        answer();
        // A share answers on its own action, and the login action stays empty, so a share result
        // is never read as a login code.
        assertEquals(1, broadcasts("cn.lannedor.flygift.user.weixin_share").size());
        assertTrue(broadcasts("cn.lannedor.feili.user.weixin").isEmpty());
        assertEquals(screen.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());

        // a payment is answered to WXPayEntryActivity, which passes WeChat's code on (the stand-in: cancelled)
        new WeChatPay(screen).pay("order-1", 9.9f, "礼物");
        // A payment answer goes to WXPayEntryActivity instead, so answer() with its
        // WXEntryActivity check cannot be used here.
        Intent pay = AppRun.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(AppRun.launch(pay).isFinishing());
        // The payment answer's code arrives under "data"; -2 is WeChat's user-cancel code, and the
        // default of 0 would fail the check.
        assertEquals(-2, broadcasts("cn.lannedor.flygift.user.weixin_pay").get(0).getIntExtra("data", 0));
        // The share broadcast is still counted once, so the payment sent no share result.
        assertEquals(1, broadcasts("cn.lannedor.flygift.user.weixin_share").size());
    }
}
