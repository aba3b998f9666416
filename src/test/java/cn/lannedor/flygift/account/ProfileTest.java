/*
 * Drives the profile, body-measure and account-binding screens through Robolectric and checks that
 * each change shows on screen, lands in the local UserInfo row and comes back on the next login.
 * Each test starts with AppRun.begin() and ends with AppRun.end(). It logs in an account, then
 * clicks views, answers dialogs and hands activity results back by hand. me() reads the stored
 * user, pick() chooses an entry in the choice dialog and confirm() presses the positive button of
 * the latest alert. Network work finishes asynchronously, so most checks poll with AppRun.waitFor
 * until a deadline.
 */
package cn.lannedor.flygift.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.BandActivity;
import cn.lannedor.flygift.user.BodyActivity;
import cn.lannedor.flygift.user.ChoiceActivity;
import cn.lannedor.flygift.user.ChoiceDialog;
import cn.lannedor.flygift.user.EditMarkActivity;
import cn.lannedor.flygift.user.GalleryActivity;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.MineActivity;
import cn.lannedor.flygift.user.R;

import com.activeandroid.query.Select;
import com.lannedor.kit.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen (avatar, gender, birthday, nickname, logout), body measures, QQ / WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /**
     * Reads the UserInfo row whose _id equals the user_id kept in preferences. It queries afresh
     * on each call, so polling lambdas see the screens' latest writes.
     */
    private static UserInfo me() {
        return new Select().from(UserInfo.class).where("_id=?", PrefsHelper.getInstance(AppRun.app()).getString("user_id"))
                .executeSingle();
    }

    /**
     * Waits up to five seconds for the latest dialog to be a ChoiceDialog, because it may appear
     * after posted work. Positions are zero-based, so pick(1) clicks the second entry.
     */
    private static void pick(int position) {
        AppRun.waitFor("choice dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        ((AdapterView<?>) d.findViewById(R.id.whg_dialog_content)).performItemClick(null, position, position);
    }

    /**
     * Assumes an alert dialog is showing; the short idle lets the click's follow-up work run
     * before the caller checks its effects.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
    }

    @Test
    public void avatarGenderBirthdayNicknameAreSentAndKeptThenLogout() throws Exception {
        String mobile = LoginTest.newMobile();
        AppRun.login(mobile);
        ActivityController<MineActivity> screen = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = screen.get();
        mine.findViewById(R.id.rl_mine_sex).performClick();
        // The second gender entry, which shows as the text asserted below and which the next login
        // later reports as gender "2".
        pick(1);
        assertEquals("女", ((TextView) mine.findViewById(R.id.tv_mine_sex)).getText().toString());
        mine.findViewById(R.id.rl_mine_bridthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 appears as 05 in the formatted birthday
        // asserted below.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals("1995-05-20", ((TextView) mine.findViewById(R.id.tv_mine_bridthday)).getText().toString());

        mine.findViewById(R.id.rl_mine_nickname).performClick();
        // launch turns the intent that the mine screen started into a running EditMarkActivity, so
        // its field and action-bar button can be used.
        EditMarkActivity edit = AppRun.launch(AppRun.nextStarted());
        ((TextView) edit.findViewById(R.id.et_edit_mark)).setText("小飞侠");
        edit.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right).performClick();
        AppRun.waitFor("nickname saved", 10000, edit::isFinishing);
        // Cycling the screen through pause, stop, restart and resume makes it redisplay its
        // fields, so the nickname shows only if the edit was stored.
        screen.pause().stop().restart().resume();
        assertEquals("小飞侠", ((TextView) mine.findViewById(R.id.tv_mine_nickname)).getText().toString());

        // avatar from the gallery, cropped, uploaded
        mine.findViewById(R.id.rl_mine_avatar).performClick();
        // The second entry of the avatar dialog takes the gallery route, as the started intent's
        // component confirms.
        pick(1);
        Intent gallery = AppRun.nextStarted();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Writes a real 300x300 JPEG into the cache, so the path handed back as the gallery result
        // points at a readable file.
        File photo = new File(mine.getCacheDir(), "photo.jpg");
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3388cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery result makes the screen start a crop intent. The crop result then carries a
        // 150x150 bitmap under "data", which starts the upload.
        shadowOf(mine).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", photo.getPath()));
        Intent crop = AppRun.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(bmp, 150, 150, false)));
        // The upload finishes asynchronously, so the test waits until the stored avatar holds an
        // upload path rather than reading it at once.
        AppRun.waitFor("avatar uploaded", 15000, () -> me().avatar != null && me().avatar.contains("/upload/avatar/"));

        // the stand-in kept all of it: a new login brings it back
        UserInfo again = AppRun.login(mobile);
        assertEquals("2", again.gender);
        assertEquals("小飞侠", again.nickname);
        assertTrue(again.avatar.contains("/upload/avatar/"));
        assertEquals(me().birthday, again.birthday);

        MineActivity mine2 = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("小飞侠", ((TextView) mine2.findViewById(R.id.tv_mine_nickname)).getText().toString());
        // Logout asks first. Confirming finishes the screen and empties the stored user_id.
        mine2.findViewById(R.id.btn_mine_logout).performClick();
        confirm();
        assertTrue(mine2.isFinishing());
        assertEquals("", PrefsHelper.getInstance(mine2).getString("user_id"));
    }

    @Test
    public void bodyMeasureChosenIsSentAndSaved() {
        String mobile = LoginTest.newMobile();
        AppRun.login(mobile);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rl_mine_body).performClick();
        // The height row starts ChoiceActivity for a result. The test keeps that intent so it can
        // hand the choice's result back to the body screen itself.
        BodyActivity body = AppRun.launch(AppRun.nextStarted());
        body.findViewById(R.id.rl_body_hight).performClick();
        Intent ask = AppRun.nextStarted();
        ChoiceActivity choice = AppRun.launch(ask);
        ListView list = (ListView) choice.findViewById(R.id.lv_choice_list);
        // Position 48 of the height list is the entry that the poll and the new login expect to
        // read as 168.
        list.performItemClick(null, 48, 48);
        // Robolectric does not pass results between activities on its own, so the result code and
        // intent set by ChoiceActivity are delivered to the body screen here.
        shadowOf(body).receiveResult(ask, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        AppRun.waitFor("height saved", 10000, () -> "168".equals(me().height));
        assertTrue(((TextView) body.findViewById(R.id.tv_body_hight)).getText().toString().startsWith("168"));
        assertEquals("168", AppRun.login(mobile).height);
    }

    /** Binds QQ (which then signs in as the user) and unbinds it; unbinds and rebinds WeChat for its user. */
    @Test
    public void bindAndUnbindQqAndWeChat() {
        // Creates a QQ account first, then signs in through WeChat. The returned user is the one
        // both bindings attach to.
        LoginTest.newQqAccount();
        UserInfo user = LoginTest.weChatLogin();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rl_main_mine_send_weixin).performClick();
        BandActivity band = AppRun.launch(AppRun.nextStarted());
        ImageView qq = (ImageView) band.findViewById(R.id.iv_qq_switch);
        ImageView wx = (ImageView) band.findViewById(R.id.iv_weixin_switch);
        qq.performClick();
        AppRun.waitFor("QQ bound", 10000, () -> "1".equals(me().hasqq));
        // the bound QQ account now signs in as this user
        PrefsHelper.getInstance(AppRun.app()).putString("user_id", "");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_login_qq).performClick();
        AppRun.waitFor("QQ sign-in", 10000, login.get()::isFinishing);
        login.pause().stop().destroy();
        // After the QQ sign-in, the stored user has the WeChat user's id, so both accounts resolve
        // to the same user.
        assertEquals(user.id, me().id);
        // With QQ bound, tapping its switch asks for confirmation before unbinding.
        qq.performClick();
        confirm();
        AppRun.waitFor("QQ unbound", 10000, () -> "0".equals(me().hasqq));
        wx.performClick();
        confirm();
        AppRun.waitFor("WeChat unbound", 10000, () -> "0".equals(me().haswechat));
        wx.performClick();
        // Binding WeChat starts another activity, and launching it lets the bind complete.
        AppRun.launch(AppRun.nextStarted());
        AppRun.waitFor("WeChat bound", 10000, () -> "1".equals(me().haswechat));
        // The switch image shows the open drawable once the bind is stored.
        assertEquals(shadowOf(wx.getDrawable()).getCreatedFromResId(), R.drawable.ic_switch_open);
        // the stand-in agrees: the user's next login says WeChat bound, QQ not
        UserInfo again = AppRun.login(user.tel);
        assertEquals("1", again.haswechat);
        assertEquals("0", again.hasqq);
        // the session ended on the server: the unbind is refused, WeChat stays bound and the user is told why
        AppRun.post(band, "http://shop.example/index.php?m=User&a=logout", new java.util.HashMap<String, String>());
        wx.performClick();
        confirm();
        AppRun.waitFor("the refusal", 10000, () -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", me().haswechat);
    }
}
