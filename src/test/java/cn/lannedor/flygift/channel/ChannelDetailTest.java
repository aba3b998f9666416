/*
 * Runs a channel's detail screen under Robolectric: channel info and follow state, the share menu,
 * the paged articles tab, and the discussion tab with sending, replying and deleting comments. The
 * static helpers open a channel by id and wait for its name, read texts and tab titles, find a
 * shown fragment by class, count adapter items, find a discussion row by its content, and return
 * the latest broadcast of an action. ChannelTabTest also uses freshMobile() and keys its follow
 * checks on the same broadcasts.
 */
package cn.lannedor.flygift.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.ShareDialog;
import cn.lannedor.flygift.user.channel.ChannelArticleFragment;
import cn.lannedor.flygift.user.channel.ChannelForumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A channel's detail screen: info, follow/unfollow, share, its articles and its discussion. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailTest {

    /**
     * Added to the time so that two calls within the same 10 ms still give different numbers.
     */
    static int serial;

    /** A mobile number no other test uses, so the user starts with no follows or comments. */
    static String freshMobile() {
        // Takes the time in hundredths of a second plus the serial, keeps the last seven digits
        // and zero-pads them. For example, 1700000000123 ms gives 170000000012, which keeps
        // 0000012 and yields the 11-digit 13920000012.
        return "1392" + String.format("%07d", (System.currentTimeMillis() / 10 + serial++) % 10000000);
    }

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** Opens a channel by id, as the followed list and the message screens do, and waits for its info. */
    static ChannelDetailActivity open(String id) {
        Intent intent = new Intent(AppRun.app(), ChannelDetailActivity.class).putExtra("channel_datail_activity:id", id);
        // visible() attaches the window, so menu clicks and list layout behave as on a device.
        final ChannelDetailActivity a = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().visible().get();
        // Channel info loads asynchronously, so a non-empty name marks the screen as ready.
        AppRun.waitFor("channel info", 10000, () -> text(a, R.id.tv_channel_name).length() > 0);
        return a;
    }

    static String text(ChannelDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String tabTitle(ChannelDetailActivity a, int i) {
        return String.valueOf(((TabLayout) a.findViewById(R.id.tabs)).getTabAt(i).getText());
    }

    /**
     * Returns the first attached fragment of the class and fails the test if none is shown.
     */
    static <T extends Fragment> T page(ChannelDetailActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /**
     * Counts zero until an adapter is set, so polling can begin before the first load.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row of the discussion list that shows the given text, found through the list's own binding. */
    static View row(RecyclerView list, String content) {
        // Scrolls each position into view and idles so the RecyclerView binds a holder, then
        // compares that holder's content text. It returns the container view, because the click
        // and long-click tests act on it.
        for (int i = 0; i < count(list); i++) {
            list.scrollToPosition(i);
            AppRun.idle(50);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && content.equals(((TextView) h.itemView.findViewById(R.id.tv_channel_forum_item_content)).getText().toString())) {
                return h.itemView.findViewById(R.id.ll_channel_forum_item_contianer);
            }
        }
        throw new AssertionError("no row shows " + content);
    }

    /**
     * Walks the broadcasts from newest to oldest, so after a follow and an unfollow the most
     * recent one of each action is returned, or null if none was sent.
     */
    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(AppRun.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void infoFollowShareAndArticles() {
        AppRun.login(freshMobile());
        final ChannelDetailActivity a = open("2");
        assertEquals("生活美学", text(a, R.id.tv_channel_name));
        assertEquals("把日子过成诗", text(a, R.id.tv_channel_intro));
        // Strips the suffix to get the count; for example, "12人关注" gives 12. The follow can then
        // be checked as one more and the unfollow as back to the start.
        final int followers = Integer.parseInt(text(a, R.id.tv_channel_care_num).replace("人关注", ""));
        assertEquals("关注", text(a, R.id.tv_channel_care_text));

        a.findViewById(R.id.ll_channel_care).performClick();
        AppRun.waitFor("followed", 10000, () -> text(a, R.id.tv_channel_care_text).equals("已关注"));
        assertEquals((followers + 1) + "人关注", text(a, R.id.tv_channel_care_num));
        // The follow broadcast carries the channel as a ChannelInfo with its id and isfollow set
        // to "1".
        ChannelInfo sent = lastBroadcast("cn.lannedor.flygift.user.channel_add").getParcelableExtra("data");
        assertEquals("2", sent.id);
        assertEquals("1", sent.isfollow);

        a.findViewById(R.id.ll_channel_care).performClick();
        AppRun.waitFor("unfollowed", 10000, () -> text(a, R.id.tv_channel_care_text).equals("关注"));
        assertEquals(followers + "人关注", text(a, R.id.tv_channel_care_num));
        assertEquals("2", ((ChannelInfo) lastBroadcast("cn.lannedor.flygift.user.channel_cancel").getParcelableExtra("data")).id);

        // The share menu item opens a ShareDialog that is showing at once.
        shadowOf(a).clickMenuItem(R.id.action_channel_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // articles tab: first page of 5, the rest when scrolled to the end, the total in the tab title
        final RecyclerView articles = (RecyclerView) page(a, ChannelArticleFragment.class).getView().findViewById(R.id.lv_channel_article);
        // Articles load five at a time. Scrolling to the fifth row loads the next page, which
        // brings the count to the six named in the tab title.
        AppRun.waitFor("first page", 10000, () -> count(articles) == 5);
        assertEquals("文章(6篇)", tabTitle(a, 0));
        articles.smoothScrollToPosition(4);
        AppRun.waitFor("second page", 10000, () -> count(articles) == 6);
        // Scrolling back and idling lets the first holder bind before it is clicked.
        articles.scrollToPosition(0);
        AppRun.idle(100);
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_channel_care_article_item_container).performClick();
        Intent opened = AppRun.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getStringExtra("NewsDetailActivity:id"));
    }

    @Test
    public void discussionSendReplyDelete() {
        String mobile = freshMobile();
        AppRun.login(mobile);
        final ChannelDetailActivity a = open("3");
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        AppRun.idle(600);
        final RecyclerView list = (RecyclerView) page(a, ChannelForumFragment.class).getView().findViewById(R.id.lv_channel_forum);
        // The title gains its count only once comments load. The count is read by dropping every
        // non-digit, so "讨论(12条)" gives 12.
        AppRun.waitFor("comment count", 10000, () -> tabTitle(a, 1).matches("讨论\\(\\d+条\\)"));
        final int before = Integer.parseInt(tabTitle(a, 1).replaceAll("\\D", ""));
        EditText input = (EditText) a.findViewById(R.id.et_review_text);
        View send = a.findViewById(R.id.ibtn_review_send);

        // A comment of only spaces is not sent, so the count stays the same.
        input.setText("   ");
        send.performClick();
        AppRun.idle(1000);
        assertEquals("an empty comment is not sent", "讨论(" + before + "条)", tabTitle(a, 1));

        // The mobile suffix makes each text unique to this run, so row() cannot match a comment
        // left by another run.
        String first = "第一条 " + mobile;
        String second = "第二条 " + mobile;
        input.setText(first);
        send.performClick();
        AppRun.waitFor("first comment", 10000, () -> tabTitle(a, 1).equals("讨论(" + (before + 1) + "条)"));
        input.setText(second);
        send.performClick();
        AppRun.waitFor("second comment", 10000, () -> tabTitle(a, 1).equals("讨论(" + (before + 2) + "条)"));
        // The input is cleared after each successful send.
        assertEquals("", input.getText().toString());

        // reply to the first: the hint names its author, the reply shows the comment it answers
        row(list, first).performClick();
        assertEquals("@飞礼用户" + mobile.substring(7), String.valueOf(input.getHint()));
        String reply = "回复 " + mobile;
        input.setText(reply);
        send.performClick();
        AppRun.waitFor("reply", 10000, () -> tabTitle(a, 1).equals("讨论(" + (before + 3) + "条)"));
        View replyRow = row(list, reply);
        assertEquals(first, ((TextView) replyRow.findViewById(R.id.tv_channel_forum_item_reply_content)).getText().toString());
        // After the reply is sent, the hint returns to the plain review text.
        assertEquals(a.getString(R.string.review), String.valueOf(input.getHint()));

        // delete one's own after confirming
        row(list, second).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("delete asks first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("deleted", 10000, () -> tabTitle(a, 1).equals("讨论(" + (before + 2) + "条)"));
        assertTrue(!AppRun.texts(list).contains(second));
    }

    /** Only one's own comment can be deleted; logged out, sending leads to the login screen. */
    @Test
    public void othersCommentsStayAndLoggedOutGoesToLogin() {
        // Opened with no user logged in, so sending a comment starts the login screen instead.
        ChannelDetailActivity a = open("1");
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView list = (RecyclerView) page(a, ChannelForumFragment.class).getView().findViewById(R.id.lv_channel_forum);
        AppRun.waitFor("comments", 10000, () -> count(list) >= 2);
        ((EditText) a.findViewById(R.id.et_review_text)).setText("游客评论");
        a.findViewById(R.id.ibtn_review_send).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // After logging in as a new user, long-clicking a comment written by someone else must
        // show no alert dialog.
        AppRun.login(freshMobile());
        a = open("1");
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView list2 = (RecyclerView) page(a, ChannelForumFragment.class).getView().findViewById(R.id.lv_channel_forum);
        AppRun.waitFor("comments", 10000, () -> count(list2) >= 2);
        row(list2, "求推荐送男朋友的礼物～").performLongClick();
        assertEquals("no delete offered for another's comment", null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
