/*
 * Tests the greeting card screen (CreetingCardActivity) of a paid order, reached as a user would
 * through the paid-orders page of SendGiftActivity. Each test creates an order with
 * Orders.friendOrder, and StandInOrders.setStatus gives it status "2" so it appears in that list.
 * The remark comes back from LeaveCommActivity as an activity result, which the tests hand to the
 * card by hand. Saved fields are read back through StandInOrders.field, and shares are checked
 * through LocalWXApi requests and QQStandIn log lines. AppRun is begun before and ended after
 * every test.
 */
package cn.lannedor.flygift.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.standin.StandInOrders;
import cn.lannedor.flygift.user.CreetingCardActivity;
import cn.lannedor.flygift.user.LeaveCommActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.RecordDialog;
import cn.lannedor.flygift.user.SendGiftActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/** The greeting card of an order; its remark as text and voice (LeaveCommActivity, RecordDialog), share. */
@RunWith(RobolectricTestRunner.class)
public class GreetingCardTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** The card as the sent-gifts list opens it (send on a paid order). */
    private static CreetingCardActivity openCard(String uuid) {
        return AppRun.launch(cardIntent(uuid));
    }

    private static Intent cardIntent(String uuid) {
        // The order list lives in the fragment at pager index 1.
        SendGiftActivity sent = AppRun.launch(new Intent(AppRun.app(), SendGiftActivity.class));
        ViewPager pager = (ViewPager) sent.findViewById(R.id.vp_send_gift_content);
        ListView list = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1)
                .getView().findViewById(R.id.lv_fg_order_list);
        AppRun.waitFor("the paid orders", 10000, () -> list.getAdapter() != null);
        // Only laid-out child rows are searched, so the list gets a short idle after its adapter
        // appears.
        AppRun.idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView num = (TextView) row.findViewById(R.id.tv_order_item_num);
            // A row matches when its order-number text ends with the uuid.
            if (num != null && num.getText().toString().endsWith(uuid)) {
                row.findViewById(R.id.btn_order_item_againt).performClick();
                // Returns the next started intent without checking which screen it names.
                return AppRun.nextStarted();
            }
        }
        throw new AssertionError("no row for " + uuid);
    }

    private static void share(Dialog dialog, int position) {
        AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.whg_dialog_content);
        // Clicks the grid item at the given position; in these tests 0 leads to the QQ share and 1
        // to the WeChat share.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void remarkWithTextAndVoiceIsUploadedSavedAndSharedToWeChat() {
        String mobile = Orders.newMobile();
        AppRun.login(mobile);
        String uuid = Orders.friendOrder(mobile, "P0002");
        StandInOrders.setStatus(uuid, "2");
        CreetingCardActivity card = openCard(uuid);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_open_remark).getVisibility());
        assertTrue(AppRun.texts(card.getWindow().getDecorView()).contains("手写明信片套装"));

        // the remark screen: text, then a recording
        card.findViewById(R.id.ll_open_remark).performClick();
        Intent open = AppRun.nextStarted();
        LeaveCommActivity leave = AppRun.launch(open);
        // its white title and 确定 stand on the red bar
        assertEquals(leave.getResources().getColor(R.color.red_ff4258),
                ((android.graphics.drawable.ColorDrawable) leave.findViewById(R.id.toolbar).getBackground()).getColor());
        ((TextView) leave.findViewById(R.id.et_leave_commonts)).setText("生日快乐，小雨");
        leave.findViewById(R.id.ll_leave_commonts_begin).performClick();
        RecordDialog record = (RecordDialog) ShadowDialog.getLatestDialog();
        // The recorder's file path is set once recording starts; the one-second idle lets it
        // record before stopping.
        AppRun.waitFor("the recorder", 10000, () -> record.getRecorder().getFilePath() != null);
        AppRun.idle(1000);
        String path = record.getRecorder().getFilePath();
        // Registers a 3000 ms duration for the recorded file, so the player reports 3 s and the
        // remark screen shows "00:03".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        record.findViewById(R.id.btn_record_stop).performClick();
        AppRun.idle(300);
        assertFalse(record.isShowing());
        assertEquals(View.VISIBLE, leave.findViewById(R.id.rl_leave_commonts_audio).getVisibility());
        assertEquals("00:03", ((TextView) leave.findViewById(R.id.tv_leave_commonts_media_time)).getText().toString());

        // confirm: the recording goes up to the OSS stand-in (signed through getToken), the remark back to the card
        leave.getSupportActionBar().getCustomView().findViewById(R.id.tv_head_right_text).performClick();
        // The remark screen finishes only after the upload, hence the longer 15 s limit.
        AppRun.waitFor("the upload", 15000, leave::isFinishing);
        Intent result = shadowOf(leave).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
        String audio = result.getStringExtra("leave:extra_name");
        assertTrue(audio, audio.endsWith(".amr"));
        // The uploaded file must exist under the directory named by the standin.oss.dir system
        // property, at the path the test spells out.
        assertTrue(new File(System.getProperty("standin.oss.dir"), "app-upload-hz/data/upload/user_audio/" + audio).isFile());
        // The result is handed to the card by hand, using the same intent that opened the remark
        // screen.
        shadowOf(card).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_creeting_card_content).getVisibility());
        assertTrue(AppRun.texts(card.getWindow().getDecorView()).contains("生日快乐，小雨"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_creeting_card_audio).getVisibility());

        // save: the remark and voice are stored on the order, then the card is sent
        card.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right).performClick();
        // Saving stores the audio name and the remark on the order before the share choice is
        // used.
        AppRun.waitFor("the remark stored", 10000, () -> audio.equals(StandInOrders.field(uuid, "audio")));
        assertEquals("生日快乐，小雨", StandInOrders.field(uuid, "remark"));
        AppRun.idle(300);
        int before = LocalWXApi.sentRequests().size();
        share(ShadowDialog.getLatestDialog(), 1);
        AppRun.waitFor("the WeChat share", 10000, () -> LocalWXApi.sentRequests().size() > before);
        List<BaseReq> sent = LocalWXApi.sentRequests();
        // The newest request must be a web page message whose link ends with this order's uuid.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith(uuid));
        // The screen started after the share is launched, after which the card is finishing.
        AppRun.launch(AppRun.nextStarted());
        AppRun.idle(300);
        assertTrue(card.isFinishing());
    }

    @Test
    public void sendSavesOnlyAChangedRemarkClearingAndLeavingAskFirst() {
        String mobile = Orders.newMobile();
        AppRun.login(mobile);
        String uuid = Orders.friendOrder(mobile, "P0001");
        StandInOrders.setStatus(uuid, "2");
        // The pay flag marks the card as opened right after paying, which makes leaving ask first
        // later on.
        CreetingCardActivity card = AppRun.launch(cardIntent(uuid).putExtra("creatingCard:pay", true));

        // an empty card is sent as it is: the share choice at once; QQ gets the order's link
        card.findViewById(R.id.btn_creeting_card_send).performClick();
        // With nothing changed, send shows the share choice at once, without saving.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        share(choice, 0);
        AppRun.idle(500);
        boolean shared = false;
        // Any QQStandIn log line ending with this order's uuid counts as the QQ share.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("QQStandIn")) shared |= l.msg.endsWith("uuid=" + uuid);
        assertTrue(shared);
        choice.dismiss();

        // a text remark (no recording: no upload) changes the card; send saves it first
        card.findViewById(R.id.ll_open_remark).performClick();
        Intent open = AppRun.nextStarted();
        LeaveCommActivity leave = AppRun.launch(open);
        ((TextView) leave.findViewById(R.id.et_leave_commonts)).setText("一路顺风");
        leave.getSupportActionBar().getCustomView().findViewById(R.id.tv_head_right_text).performClick();
        // The remark screen's real result code and intent go back to the card, as a normal return
        // would deliver them.
        shadowOf(card).receiveResult(open, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        card.findViewById(R.id.btn_creeting_card_send).performClick();
        // A changed remark is saved before the share choice appears again.
        AppRun.waitFor("the remark stored", 10000, () -> "一路顺风".equals(StandInOrders.field(uuid, "remark")));
        AppRun.idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // clearing asks first, then the empty card is saved
        card.findViewById(R.id.iv_creeting_card_clean_msg).performClick();
        // Orders.confirm returns the confirmation text, which must be the clearing prompt;
        // afterwards the card shows the empty remark entry.
        assertEquals(card.getString(R.string.cancel_leave_msg), Orders.confirm());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_open_remark).getVisibility());
        card.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right).performClick();
        // Saving the cleared card stores an empty remark.
        AppRun.waitFor("the remark cleared", 10000, () -> "".equals(StandInOrders.field(uuid, "remark")));

        // leaving a card not yet sent after paying asks first
        card.onBackPressed();
        // Back on a card opened after paying must ask with the exit prompt before the screen
        // finishes.
        assertEquals(card.getString(R.string.exit_creeting_card_msg), Orders.confirm());
        assertTrue(card.isFinishing());

        // another's order: the stand-in refuses the remark, the card says so
        OrderInfo other = new OrderInfo();
        // An order id this user doesn't own, so saving is refused with the "订单不存在" toast.
        other.orderId = "FG1765000000001";
        CreetingCardActivity foreign = AppRun.launch(new Intent(AppRun.app(), CreetingCardActivity.class)
                .putExtra("creetingCard:data", other));
        foreign.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right).performClick();
        AppRun.waitFor("the refusal", 10000, () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
