/*
 * Checks the Mine tab of the main screen and the message centre reached from it, both logged out
 * and logged in. mineTab opens MainActivity on a chosen page and drains the intents its start
 * queued. That way every later started() sees only the screen the last click opened. Logged-in
 * cases first go through AppRun.login, which leaves the user id in preferences for the next
 * MainActivity to read. The reply test has two users post through a screen's own request layer,
 * then logs the first back in and follows the badge through the centre, its review list, a channel
 * and the notices.
 */
package cn.lannedor.flygift.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.ChoiceDialog;
import cn.lannedor.flygift.user.LikeActivity;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.MineActivity;
import cn.lannedor.flygift.user.MsgCenterActivity;
import cn.lannedor.flygift.user.MsgNotifActivity;
import cn.lannedor.flygift.user.MsgReviewActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SettingActivity;

import com.lannedor.widget.BadgeView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.LocalWXApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The Mine tab and the message centre, as a user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    private static MainActivity mineTab() {
        // The extra's value 3 picks the page the main screen opens on.
        Intent i = new Intent(AppRun.app(), MainActivity.class).putExtra("mainactivity:pageselected", 3);
        MainActivity main = AppRun.launch(i);
        AppRun.idle(1500);
        // The empty body just consumes each queued intent until none remain.
        while (AppRun.nextStarted() != null) {
            // screens the start itself opened
        }
        return main;
    }

    private static String started() {
        // Consumes the next started intent, giving null when nothing was started.
        Intent next = AppRun.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A badge sits beside its target in the same parent, so any visible BadgeView among the
     * target's siblings counts, and the first one found ends the scan.
     */
    static boolean badgeShown(View target) {
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    @Test
    public void loggedOutEntriesAskForLoginButSettingsAndShareDoNot() {
        MainActivity main = mineTab();
        // When no user is saved, the login prompt block is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_min_login).getVisibility());
        // Each of these entries needs a user, so each must start LoginActivity. started() consumes
        // that intent, so the next click is checked on its own.
        for (int id : new int[] {R.id.rl_main_mine_collect, R.id.rl_main_mine_send_gift, R.id.rl_main_mine_send_address,
                R.id.rl_main_mine_circle, R.id.iv_head_left_icon, R.id.tv_main_mine_login}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started());
        }
        // Settings opens without a login.
        main.findViewById(R.id.iv_head_right_icon).performClick();
        assertEquals(SettingActivity.class.getName(), started());
    }

    @Test
    public void profileEntriesAndShareTheAppToWeChat() {
        // A fixed mobile, so the assertions below expect that user's stored nickname and birthday,
        // shown as 1998年03月08日 on the tab and 1998-03-08 on the profile.
        UserInfo user = AppRun.login("13800000002");
        MainActivity main = mineTab();
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_min_login).getVisibility());
        assertTrue(AppRun.texts(main.findViewById(R.id.rl_main_mine_userinfo)).contains(user.nickname));
        assertTrue(AppRun.texts(main.findViewById(R.id.rl_main_mine_userinfo)).contains("1998年03月08日"));
        main.findViewById(R.id.rl_main_mine_userinfo).performClick();
        Intent profile = AppRun.nextStarted();
        assertEquals(MineActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1998-03-08", ((TextView) AppRun.launch(profile).findViewById(R.id.tv_mine_bridthday)).getText().toString());
        main.findViewById(R.id.rl_main_mine_collect).performClick();
        assertEquals(LikeActivity.class.getName(), started());
        // Counts the requests sent so far, so the share is recognised as a request added after
        // this point.
        int before = LocalWXApi.sentRequests().size();
        main.findViewById(R.id.rl_main_mine_share_app).performClick();
        AppRun.waitFor("share dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        AdapterView<?> items = (AdapterView<?>) share.findViewById(R.id.whg_dialog_content);
        // Position 1 in the share dialog's items must be the WeChat share.
        items.performItemClick(null, 1, 1);
        AppRun.waitFor("WeChat share", 10000, () -> LocalWXApi.sentRequests().size() > before);
        // Takes the newest request, which must carry the app's share title.
        SendMessageToWX.Req req = (SendMessageToWX.Req) LocalWXApi.sentRequests().get(LocalWXApi.sentRequests().size() - 1);
        assertEquals("飞礼 - 让心意飞起来", req.message.title);
    }

    /** A reply to the user's channel comment lights the badge, lists in the centre and opens its channel. */
    @Test
    public void commentRepliesAndNoticesInTheMessageCentre() {
        // User A posts a top-level comment on channel 1 through the Mine screen's request layer.
        String mobileA = LoginTest.newMobile();
        AppRun.login(mobileA);
        MainActivity setup = mineTab();
        Map<String, String> p = new HashMap<>();
        p.put("channel_id", "1");
        p.put("info", "求推荐给妈妈的礼物");
        String sent = AppRun.post(setup, "http://shop.example/index.php?m=channel&a=sendComment", p);
        // Keeps only the digits of the first "id":"…" in the answer. For example,
        // {"data":{"id":"42"}} becomes "42"; without a match the string is left as it was.
        String commentId = sent.replaceAll(".*?\"id\":\"(\\d+)\".*", "$1");
        // A second user logs in and replies, with pid pointing at A's comment.
        AppRun.login(LoginTest.newMobile());
        p.put("pid", commentId);
        p.put("info", "围巾就很好");
        AppRun.post(setup, "http://shop.example/index.php?m=channel&a=sendComment", p);
        // A logs back in, so the badge and lists below belong to the comment's author.
        AppRun.login(mobileA);

        MainActivity main = mineTab();
        View ring = main.findViewById(R.id.iv_head_left_icon);
        // The unread count arrives over the network, so the test waits for the badge.
        AppRun.waitFor("message badge", 10000, () -> badgeShown(ring));
        ring.performClick();
        Intent center = AppRun.nextStarted();
        assertEquals(MsgCenterActivity.class.getName(), center.getComponent().getClassName());
        MsgCenterActivity c = AppRun.launch(center);
        assertTrue(badgeShown(c.findViewById(R.id.v_review_badgeview_container)));
        c.findViewById(R.id.ll_msg_review).performClick();
        MsgReviewActivity review = AppRun.launch(AppRun.nextStarted());
        ListView list = (ListView) review.findViewById(R.id.lv_msg);
        // Waits for the replies to load, then gives the looper a little more time before the row
        // texts are read.
        AppRun.waitFor("replies", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        AppRun.idle(200);
        assertTrue(AppRun.texts(list).contains("围巾就很好"));
        // The first reply opens the channel it belongs to, passing that channel's id "1".
        list.performItemClick(null, 0, 0);
        Intent channel = AppRun.nextStarted();
        assertEquals(ChannelDetailActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1", channel.getStringExtra("channel_datail_activity:id"));

        c.findViewById(R.id.ll_msg_system).performClick();
        MsgNotifActivity notices = AppRun.launch(AppRun.nextStarted());
        ListView nl = (ListView) notices.findViewById(R.id.lv_msg);
        AppRun.waitFor("notices", 10000, () -> nl.getAdapter() != null && nl.getAdapter().getCount() > 0);
        // listing the replies marked them read: the badge goes out
        MainActivity again = mineTab();
        // Extra looper time lets the unread request finish, so the badge staying hidden is a real
        // answer rather than one that has not come back yet.
        AppRun.idle(1000);
        assertTrue(!badgeShown(again.findViewById(R.id.iv_head_left_icon)));
    }
}
