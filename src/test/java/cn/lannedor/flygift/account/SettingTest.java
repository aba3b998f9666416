/*
 * Exercises the settings screen with Robolectric: the hotline loaded from the server, the dial,
 * help and about actions, the version check, feedback submission and logout. Each test begins with
 * AppRun.begin() and ends with AppRun.end(). open() builds a new SettingActivity, and asynchronous
 * results are polled with AppRun.waitFor.
 */
package cn.lannedor.flygift.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.FeedbackActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SettingActivity;
import cn.lannedor.flygift.user.WebViewActivity;

import com.activeandroid.query.Select;
import com.lannedor.kit.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: hotline and dial, play help, about, update check, feedback, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /**
     * setup() runs create, start and resume, so the views exist and any requests started at
     * creation are under way when the test begins.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void hotlineDialHelpAboutAndUpdate() {
        SettingActivity s = open();
        TextView phone = (TextView) s.findViewById(R.id.tv_setting_phone);
        // The hotline arrives after a request, so it is polled rather than read at once.
        AppRun.waitFor("hotline", 10000, () -> "400-000-0000".equals(phone.getText().toString()));
        // No one is logged in for this test, so the logout row stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.rl_setting_logout).getVisibility());
        s.findViewById(R.id.rl_setting_call).performClick();
        assertEquals(Intent.ACTION_DIAL, AppRun.nextStarted().getAction());
        s.findViewById(R.id.rl_setting_play).performClick();
        Intent help = AppRun.nextStarted();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("webViewActivity:url").contains("a=playhelp"));
        s.findViewById(R.id.rl_setting_about_us).performClick();
        // The about page starts only after its content loads, so the test waits for a started
        // activity before taking it.
        AppRun.waitFor("about", 10000, () -> shadowOf(s).peekNextStartedActivity() != null);
        assertTrue(AppRun.nextStarted().getStringExtra("webViewActivity:data").contains("关于飞礼"));
        // the stand-in offers 1.1: newer than 1.0, so the update dialog; as 1.1 itself, "latest version"
        s.findViewById(R.id.rl_setting_update).performClick();
        AppRun.waitFor("update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        PackageInfo info = shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName());
        info.versionName = "1.1";
        s.findViewById(R.id.rl_setting_update).performClick();
        String latest = s.getString(R.string.last_version);
        AppRun.waitFor("latest version", 10000, () -> latest.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        SettingActivity s = open();
        s.findViewById(R.id.rl_setting_feelback).performClick();
        FeedbackActivity f = AppRun.launch(AppRun.nextStarted());
        View commit = f.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right);
        // Committing with empty text does nothing: a second later the screen is still open and no
        // toast has been shown.
        commit.performClick();
        AppRun.idle(1000);
        assertFalse(f.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        ((TextView) f.findViewById(R.id.et_feedback_content)).setText("希望多些手工礼物");
        commit.performClick();
        AppRun.waitFor("feedback sent", 10000, f::isFinishing);
        // Once the text is sent, the screen finishes and shows the think_feedback toast.
        assertEquals(f.getString(R.string.think_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsPrefsDbAndSession() {
        // Logging in makes the logout row visible. Confirming it should finish the screen, empty
        // user_id, delete the local UserInfo row and send the logout broadcast.
        UserInfo user = AppRun.login(LoginTest.newMobile());
        SettingActivity s = open();
        View logout = s.findViewById(R.id.rl_setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1500);
        assertTrue(s.isFinishing());
        assertEquals("", PrefsHelper.getInstance(s).getString("user_id"));
        assertNull(new Select().from(UserInfo.class).where("_id=?", user.id).executeSingle());
        boolean sent = false;
        // Scans every broadcast sent so far, because other broadcasts may come before or after the
        // logout one.
        for (Intent i : shadowOf(AppRun.app()).getBroadcastIntents()) sent |= "cn.lannedor.flygift.logout".equals(i.getAction());
        assertTrue(sent);
        // the stand-in closed the session: a call that needs a user asks to log in
        String answer = AppRun.post(Robolectric.buildActivity(SettingActivity.class).setup().get(),
                "http://shop.example/index.php?m=User&a=address", null);
        assertTrue(answer, answer.contains("\"status\":1000"));
    }
}
