/*
 * Drives the app's circle screens end to end under Robolectric, with AppRun starting and ending an
 * app run around each test and Friend objects acting as other users on the backend. The static
 * helpers work on the queue of intents the app has started: open and started take from that queue
 * in order until a wanted screen appears, and choose and confirm tap whichever dialog is latest.
 * The first test takes one new user from an empty conversation list through inviting, reading,
 * remarking and deleting contacts, checking the screens, the local ActiveAndroid tables and the
 * backend at each step; the second checks the contact sort order. CircleTimelineTest reuses these
 * helpers.
 */
package cn.lannedor.flygift.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.HistoryMsg;
import cn.lannedor.flygift.user.CircleActivity;
import cn.lannedor.flygift.user.CircleMsgActivity;
import cn.lannedor.flygift.user.ContactActivity;
import cn.lannedor.flygift.user.ContactDetailActivity;
import cn.lannedor.flygift.user.ContactMoreActivity;
import cn.lannedor.flygift.user.EditMarkActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.R;

import com.activeandroid.query.Select;
import com.google.gson.JsonElement;
import com.lannedor.widget.stickylistheaders.StickyListHeadersListView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The circle's conversations and contacts, for a new user whose friends took the invite. */
@RunWith(RobolectricTestRunner.class)
public class CircleContactsTest {

    @Before
    public void setUp() throws Exception {
        // Each test logs in on a fresh run started here, and tearDown ends it so nothing from one
        // run reaches the next test.
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** The next started screen of the class given (skipping others the app started before). */
    static <T extends Activity> T open(Class<T> cls) {
        // Each intent that does not match is taken off the queue and dropped, so a later call
        // cannot find it; callers must ask for screens in the order the app started them. A null
        // from the queue ends the loop with an AssertionError.
        for (Intent i = AppRun.nextStarted(); i != null; i = AppRun.nextStarted()) {
            if (i.getComponent().getClassName().equals(cls.getName())) return AppRun.launch(i);
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /**
     * The same queue walk as open, but the intent is returned unlaunched, so the test can check
     * its extras, launch it itself, or hand it back to receiveResult as the request.
     */
    static Intent started(Class<?> cls) {
        for (Intent i = AppRun.nextStarted(); i != null; i = AppRun.nextStarted()) {
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** Taps an item of the latest choice dialog (its grid of options). */
    static void choose(int position) {
        // A null view and id 0 are enough for performItemClick, since only the position picks the
        // option; the latest dialog must hold the whg_dialog_content grid, or the cast or the
        // click fails.
        Dialog d = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.whg_dialog_content);
        grid.performItemClick(null, position, 0);
    }

    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the positive button, then idles briefly so the work the button starts runs
        // before the caller checks.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
    }

    /** The invite link the app shares to WeChat from the contacts screen. */
    static String inviteLink(ContactActivity contacts) {
        // Counting the sent requests first lets the check below prove that exactly one share went
        // out, whatever earlier steps left in LocalWXApi's record.
        int before = LocalWXApi.sentRequests().size();
        shadowOf(contacts).clickMenuItem(R.id.action_contact_invite);
        // The menu click shows the choice dialog asynchronously, so this waits until the latest
        // dialog has the options grid before tapping option 1.
        AppRun.waitFor("the invite choices", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.whg_dialog_content) != null);
        choose(1);
        List<BaseReq> sent = LocalWXApi.sentRequests();
        assertEquals(before + 1, sent.size());
        // The newest request is taken as the share; its web page object carries the invite URL
        // that a Friend opens.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        return ((WXWebpageObject) req.message.mediaObject).webpageUrl;
    }

    @Test
    public void conversationsContactsRemarkAndDelete() throws Exception {
        // A fresh mobile gives a user with no contacts, so the conversation screen starts empty
        // and shows its placeholder text.
        AppRun.login(Friend.freshMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(300);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppRun.idle(300);
        main.findViewById(R.id.rl_main_mine_circle).performClick();
        // The row's click only queues an intent; open launches it and returns the live screen.
        CircleMsgActivity circle = open(CircleMsgActivity.class);
        AppRun.idle(1500);
        ListView conversations = (ListView) circle.findViewById(R.id.lv_circle_msg);
        assertTrue(AppRun.texts(circle.getWindow().getDecorView()).contains(circle.getString(R.string.no_circle_msg)));

        // two friends take the invite the new user shares, and write in their timelines
        String link = inviteLink(Robolectric.buildActivity(ContactActivity.class).setup().get());
        Friend zhang = new Friend("张伟");
        Friend ming = new Friend("阿明");
        // Opening the link answers with the tid of the new timeline between the user and that
        // friend; each friend gets its own tid, used below to find rows and messages.
        String tidZhang = zhang.open(link).getAsString();
        String tidMing = ming.open(link).getAsString();
        zhang.post("m=times&a=sendTimes", "tid", tidZhang, "content", "周末一起去看电影吧");
        // This post has images and no text, so its conversation row shows the picture label
        // instead of a message.
        ming.post("m=times&a=sendTimes", "tid", tidMing, "imgs", "[{\"path\":\"data/upload/timeline/a.jpg\",\"width\":80,\"height\":60}]");

        // the timeline refresh broadcast reloads conversations and contacts
        circle.sendBroadcast(new Intent("cn.lannedor.feili.user.update.timeline"));
        // Waits for both the adapter and the ContcatsInfo table to reach two, since the broadcast
        // reloads conversations and contacts separately.
        AppRun.waitFor("two conversations with names", 10000, () -> conversations.getAdapter() != null
                && conversations.getAdapter().getCount() == 2
                && new Select().from(ContcatsInfo.class).execute().size() == 2);
        AppRun.idle(300);
        assertTrue(AppRun.texts(conversations).containsAll(java.util.Arrays.asList(
                "张伟", "周末一起去看电影吧", "阿明", circle.getString(R.string.pic_label))));
        HistoryMsg z = new Select().from(HistoryMsg.class).where("tid=?", tidZhang).executeSingle();
        HistoryMsg m = new Select().from(HistoryMsg.class).where("tid=?", tidMing).executeSingle();
        // Joined as "isnew/hasimg": both conversations are unread ("1"), and only the image post
        // sets hasimg, giving "1/0" for the text post and "1/1" for the other.
        assertEquals("1/0", z.isnew + "/" + z.hasimg);
        assertEquals("1/1", m.isnew + "/" + m.hasimg);

        // a conversation opens its timeline and is read
        int row = ((HistoryMsg) conversations.getAdapter().getItem(0)).tid.equals(tidZhang) ? 0 : 1;
        // The adapter's order is not fixed by this test, so the row is chosen by tid: 0 when the
        // first item holds the text friend's tid, else 1.
        conversations.performItemClick(conversations.getAdapter().getView(row, null, conversations), row, 0);
        assertEquals(tidZhang, started(CircleActivity.class).getStringExtra("circle:tid"));
        // Opening the conversation clears its unread flag in the local table at once.
        assertEquals("0", new Select().from(HistoryMsg.class).where("tid=?", tidZhang).<HistoryMsg>executeSingle().isnew);

        // contacts by pinyin: 阿明 (A) before 张伟 (Z); a row opens the contact
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) contacts.findViewById(R.id.lv_contacts);
        AppRun.waitFor("contacts", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Rows are sorted by the pinyin of the shown name, so the A-initial name comes first
        // although that friend joined second.
        assertEquals("阿明", ((ContcatsInfo) list.getAdapter().getItem(0)).getShowName());
        assertEquals("张伟", ((ContcatsInfo) list.getAdapter().getItem(1)).getShowName());
        // Position 1 is the text friend, whose detail screen loads the name asynchronously.
        list.performItemClick(null, 1, 0);
        ContactDetailActivity detail = open(ContactDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.tv_contact_detail_name);
        AppRun.waitFor("the contact", 10000, () -> "张伟".contentEquals(name.getText()));

        // remark
        detail.findViewById(R.id.rl_contact_detail_mark).performClick();
        Intent edit = started(EditMarkActivity.class);
        EditMarkActivity mark = AppRun.launch(edit);
        ((TextView) mark.findViewById(R.id.et_edit_mark)).setText("老张");
        mark.findViewById(R.id.tv_actionbar_right).performClick();
        AppRun.waitFor("the remark saved", 10000, mark::isFinishing);
        // Robolectric does not pass one activity's result to another, so the edit screen's result
        // intent is handed to the detail screen by hand, with the intent that started it.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(mark).getResultIntent());
        assertEquals("老张", ((TextView) detail.findViewById(R.id.tv_contact_detail_mark)).getText().toString());
        boolean kept = false;
        // Scans every contact the backend returns; the |= keeps a match once one is found.
        for (JsonElement c : Friend.app().post("m=times&a=getContacts").getAsJsonArray()) {
            kept |= c.getAsJsonObject().get("mask").getAsString().equals("老张");
        }
        assertTrue("the backend keeps the remark", kept);

        // delete from the detail's menu, after confirming
        detail.findViewById(R.id.tv_actionbar_right).performClick();
        // Option 1 of the detail's menu asks for deletion; confirm accepts the dialog that
        // follows.
        choose(1);
        confirm();
        AppRun.waitFor("the contact deleted", 10000, detail::isFinishing);
        // Deleting a contact removes both its contact row and its conversation from the local
        // tables.
        assertNull(new Select().from(ContcatsInfo.class).where("tid=?", tidZhang).executeSingle());
        assertNull(new Select().from(HistoryMsg.class).where("tid=?", tidZhang).executeSingle());

        // the other one from its "more" screen
        ContactDetailActivity detail2 = AppRun.launch(new Intent(AppRun.app(), ContactDetailActivity.class)
                .putExtra("contactdetailactivity:id", tidMing));
        // This detail is launched directly with the tid extra; option 0 of its menu opens the more
        // screen instead of deleting.
        detail2.findViewById(R.id.tv_actionbar_right).performClick();
        choose(0);
        ContactMoreActivity more = open(ContactMoreActivity.class);
        more.findViewById(R.id.tv_contact_more_delete).performClick();
        confirm();
        AppRun.waitFor("deleted from more", 10000, more::isFinishing);
        // Deleting from the more screen also finishes the detail screen behind it.
        AppRun.waitFor("the detail closes too", 5000, detail2::isFinishing);
        assertEquals(0, new Select().from(ContcatsInfo.class).execute().size());
        // Both deletions reach the backend, which then lists no contacts for this user.
        assertEquals(0, Friend.app().post("m=times&a=getContacts").getAsJsonArray().size());
    }

    @Test
    public void contactsSortByPinyinWithOthersLast() throws Exception {
        AppRun.login(Friend.freshMobile());
        // The invite URL comes straight from the backend here rather than through the share
        // dialog.
        String link = Friend.app().post("m=times&a=getInviteInfo").getAsJsonObject().get("url").getAsString();
        for (String name : new String[] {"赵敏", "123", "张伟", "Bob"}) new Friend(name).open(link);
        Friend wang = new Friend("王五");
        wang.open(link);
        // The remark replaces the friend's name as the shown name, and so also decides its sort
        // letter.
        Friend.app().post("m=times&a=setMask", "uid", wang.id, "mask", "阿杰");
        // the conversation screen syncs the contacts; the contacts screen lists them
        Robolectric.buildActivity(CircleMsgActivity.class).setup();
        // Building the conversation screen is what syncs contacts into the local table, so the
        // wait holds until all five are stored before the contacts screen reads them.
        AppRun.waitFor("contacts synced", 10000, () -> new Select().from(ContcatsInfo.class).execute().size() == 5);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) contacts.findViewById(R.id.lv_contacts);
        AppRun.waitFor("contacts", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            ContcatsInfo c = (ContcatsInfo) list.getAdapter().getItem(i);
            order.append(c.head).append(':').append(c.getShowName()).append(' ');
        }
        // Traced: the remark gives A, "Bob" gives B, the two Z names follow in their own pinyin
        // order, and "123", which starts with no letter, goes last under "#".
        assertEquals("A:阿杰 B:Bob Z:张伟 Z:赵敏 #:123 ", order.toString());
    }
}
