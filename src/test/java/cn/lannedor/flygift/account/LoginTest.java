package cn.lannedor.flygift.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.CountryCodeInfo;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.standin.BackendServer;
import cn.lannedor.flygift.user.CountryCodeActivity;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.WebViewActivity;

import com.lannedor.kit.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Phone-code login, the country picker, WeChat and QQ sign-in, the agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * "139" plus the low eight digits of the microsecond clock. For example, nanoTime
     * 12345678901234 gives 12345678901, then 45678901, then "13945678901". %08d zero-pads small
     * remainders, so the result always has 11 digits.
     */
    static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the text directly, without key events, so the screen reads it whenever the next click
     * handler runs.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void phoneCodeLogsInSavesUserAndBroadcasts() {
        String mobile = newMobile();
        // AppRun.login drives the whole phone page and returns the row the app saved under the
        // stored user_id.
        UserInfo user = AppRun.login(mobile);
        assertNotNull(user);
        assertEquals(mobile, user.tel);
        assertEquals(user.id, PrefsHelper.getInstance(AppRun.app()).getString("user_id"));
        assertEquals(user.id, AppRun.app().getSharedPreferences("mipush_standin", 0).getString("alias", null));
        boolean sent = false;
        // Scans every broadcast sent during the test; any one with the login action is enough.
        for (Intent i : shadowOf(AppRun.app()).getBroadcastIntents()) sent |= "cn.lannedor.flygift.login".equals(i.getAction());
        assertTrue(sent);
        // the same mobile logs in again as the same user
        assertEquals(user.id, AppRun.login(mobile).id);
    }

    @Test
    public void codeNeedsNumericMobileCountsDownAndAWrongCodeIsRefused() {
        LoginActivity a = open();
        String mobile = newMobile();
        type(a, R.id.et_login_phone, "abc" + mobile);
        a.findViewById(R.id.btn_login_code).performClick();
        AppRun.idle(500);
        assertNull(BackendServer.loginCode("86", "abc" + mobile));
        type(a, R.id.et_login_phone, mobile);
        a.findViewById(R.id.btn_login_code).performClick();
        AppRun.waitFor("code", 10000, () -> BackendServer.loginCode("86", mobile) != null);
        TextView button = (TextView) a.findViewById(R.id.btn_login_code);
        // While the countdown runs, the button's label ends in 秒 and the button must stay
        // disabled.
        AppRun.waitFor("countdown", 5000, () -> button.getText().toString().endsWith("秒"));
        assertFalse(button.isEnabled());
        String code = BackendServer.loginCode("86", mobile);
        // Picks a code that differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(a, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_register).performClick();
        // The refusal shows only as a toast. The screen stays open, and user_id stays the empty
        // string.
        AppRun.waitFor("refusal", 10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(PrefsHelper.getInstance(a).getString("user_id").isEmpty());
    }

    @Test
    public void countryPickerSetsTheTelcode() {
        LoginActivity a = open();
        // Robolectric only records the started picker, so launch has to run it by hand.
        a.findViewById(R.id.rl_login_contry).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(CountryCodeActivity.class.getName(), next.getComponent().getClassName());
        CountryCodeActivity picker = AppRun.launch(next);
        ListView list = (ListView) picker.findViewById(R.id.lv_country_code);
        // The list loads asynchronously, so the test waits for more than five countries before
        // searching; the query must then narrow it to one row.
        AppRun.waitFor("countries", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 5);
        SearchView search = (SearchView) picker.findViewById(R.id.sv_country_code);
        search.setQuery("香港", false);
        AppRun.waitFor("search", 5000, () -> list.getAdapter().getCount() == 1);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Finds the row by its code rather than by position, since filtering changes the
            // positions.
            if ("852".equals(((CountryCodeInfo) list.getAdapter().getItem(i)).code)) pos = i;
        }
        // Clicking the row must finish the picker with a result.
        list.performItemClick(null, pos, pos);
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the login screen as the host would after finish, which
        // must turn the code label into +852.
        shadowOf(a).receiveResult(next, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) a.findViewById(R.id.tv_login_contry_code)).getText().toString());
        String mobile = newMobile();
        type(a, R.id.et_login_phone, mobile);
        a.findViewById(R.id.btn_login_code).performClick();
        // The next code request must now go out under telcode 852 instead of 86.
        AppRun.waitFor("code to +852", 10000, () -> BackendServer.loginCode("852", mobile) != null);
    }

    /** WeChat or QQ sign-in: an account not yet bound asks for the phone, whose login binds it. */
    static UserInfo oauthLogin(int button) {
        // Only the WeChat button starts a separate screen that must be run here before an answer
        // reaches the login screen.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = screen.get();
        a.findViewById(button).performClick();
        if (button == R.id.btn_login_weixin) {
            Intent wx = AppRun.nextStarted();
            assertTrue(wx.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
            AppRun.launch(wx);
        }
        // Either outcome ends the wait: the screen finishes because the account is already bound,
        // or the first-time alert appears and asks for a phone.
        AppRun.waitFor("sign-in answer", 15000, () -> a.isFinishing()
                || a.findViewById(R.id.tv_login_first_alert_msg).getVisibility() == android.view.View.VISIBLE);
        // For an unbound account, the phone-code login binds the new sign-in to the user it
        // creates.
        if (!a.isFinishing()) {
            String mobile = newMobile();
            type(a, R.id.et_login_phone, mobile);
            a.findViewById(R.id.btn_login_code).performClick();
            AppRun.waitFor("code", 10000, () -> BackendServer.loginCode("86", mobile) != null);
            type(a, R.id.et_login_code, BackendServer.loginCode("86", mobile));
            a.findViewById(R.id.btn_register).performClick();
            AppRun.waitFor("login", 10000, a::isFinishing);
        }
        // Takes the screen down before reading, then loads the saved user row by the user_id the
        // login stored.
        screen.pause().stop().destroy();
        return new com.activeandroid.query.Select().from(UserInfo.class)
                .where("_id=?", PrefsHelper.getInstance(a).getString("user_id")).executeSingle();
    }

    /** This device's QQ stand-in makes a new QQ user: its openid lives in the app's preferences, its session in
     *  the app's shared Tencent object. */
    static void newQqAccount() {
        // Clearing these preferences drops the stored openid, and nulling the shared Tencent
        // object drops its session, so the next QQ sign-in looks like a new account.
        AppRun.app().getSharedPreferences("qq_standin", 0).edit().clear().commit();
        cn.lannedor.flygift.app.BaseActivity.mTencent = null;
    }

    static UserInfo weChatLogin() {
        return oauthLogin(R.id.btn_login_weixin);
    }

    @Test
    public void weChatAndQqSignUpBindTheAccountThenLogStraightIn() {
        // The first WeChat sign-in must leave the account bound, with haswechat "1".
        UserInfo u = weChatLogin();
        assertEquals("1", u.haswechat);
        // signed in once, the same WeChat account now logs straight in as that user
        PrefsHelper.getInstance(AppRun.app()).putString("user_id", "");
        assertEquals(u.id, weChatLogin().id);

        PrefsHelper.getInstance(AppRun.app()).putString("user_id", "");
        // Without this reset, the QQ sign-up could reuse a QQ user from an earlier sign-in.
        newQqAccount();
        UserInfo q = oauthLogin(R.id.btn_login_qq);
        assertEquals("1", q.hasqq);
        PrefsHelper.getInstance(AppRun.app()).putString("user_id", "");
        assertEquals(q.id, oauthLogin(R.id.btn_login_qq).id);
    }

    @Test
    public void agreementOpensInTheWebPage() {
        LoginActivity a = open();
        a.findViewById(R.id.tv_login_remark).performClick();
        // The web page starts after the agreement text arrives. peek waits without consuming the
        // intent, and nextStarted then takes it.
        AppRun.waitFor("agreement", 10000, () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = AppRun.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertFalse(web.getStringExtra("webViewActivity:data").isEmpty());
    }
}
