/*
 * Drives the order-confirm and pay screens under Robolectric, and checks both the orders recorded
 * in StandInOrders and the screen each pay answer leads to. Each test logs in with a mobile from
 * Orders.newMobile, so StandInOrders.of(mobile) holds only the orders that test made. The first
 * test follows an order for the user through several steps: pay is refused with no address, an
 * address is added through EditAddressActivity, Alipay leaves the order unpaid, WeChat reports a
 * cancel, and going back cancels. The second test runs with PaidAlipay active and follows paid
 * answers to the greeting card or to the sent gifts list. Steps are chained: each reads the intent
 * the step before started through AppRun.nextStarted, then launches it or answers it with
 * receiveResult.
 */
package cn.lannedor.flygift.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.standin.StandInOrders;
import cn.lannedor.flygift.user.CreetingCardActivity;
import cn.lannedor.flygift.user.EditAddressActivity;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.PayTypeActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.wxapi.WXPayEntryActivity;
import cn.lannedor.flygift.user.SendGiftActivity;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Order confirm and pay (OrderConfirmActivity, PayTypeActivity), and the pay result branches. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    /** The Alipay stand-in set to paid, for this test class only. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        public String pay(String orderInfo) {
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
    }

    /**
     * AppRun.begin runs before every test and AppRun.end after it, so each test starts from the
     * state begin sets up.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    @Test
    public void orderForMeIsRefusedWithoutAnAddressThenCreatedAndLeftUnpaid() {
        // This is a mobile with no orders yet, so the emptiness check after the refused pay shows
        // that the click created nothing.
        String mobile = Orders.newMobile();
        AppRun.login(mobile);
        // setup() brings the screen up to resumed. Flag 0 marks an order for the user, with
        // product P0001, attr "501|粉色" and no existing order.
        ActivityController<OrderConfirmActivity> screen = Robolectric.buildActivity(OrderConfirmActivity.class,
                Orders.confirmIntent(0, "P0001", "501|粉色", null)).setup();
        OrderConfirmActivity confirm = screen.get();
        // its white title and help link stand on the red bar
        assertEquals(confirm.getResources().getColor(R.color.red_ff4258),
                ((android.graphics.drawable.ColorDrawable) confirm.findViewById(R.id.toolbar).getBackground()).getColor());
        // The address area fills in asynchronously, so the test waits up to ten seconds for the
        // please-write-address prompt before reading the chosen attr text.
        AppRun.waitFor("the empty address", 10000, () -> AppRun.texts(confirm.getWindow().getDecorView())
                .contains(confirm.getString(R.string.please_write_address)));
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("已选：粉色"));
        confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
        assertEquals(confirm.getString(R.string.please_write_address), ShadowToast.getTextOfLatestToast());
        // Idling gives any request the click might have sent time to reach StandInOrders before
        // the list is checked for emptiness.
        AppRun.idle(300);
        assertTrue(StandInOrders.of(mobile).isEmpty());

        // no address yet: the add-address screen, its answer comes back to the order
        confirm.findViewById(R.id.ll_order_confirm_address).performClick();
        // The intent is kept in edit because the same request intent must be handed back to
        // confirm with the address screen's result.
        Intent edit = AppRun.nextStarted();
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        EditAddressActivity ea = AppRun.launch(edit);
        ((TextView) ea.findViewById(R.id.et_edit_address_name)).setText("王小明");
        ((TextView) ea.findViewById(R.id.et_edit_address_phone)).setText("13912345678");
        ((TextView) ea.findViewById(R.id.et_edit_address_detail)).setText("文三路 1 号");
        // The area click starts a picker. Instead of launching it, the next line answers it with
        // RESULT_OK and the province, city and area extras.
        ea.findViewById(R.id.tv_edit_address_area).performClick();
        shadowOf(ea).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra("location:province", "浙江省").putExtra("location:city", "杭州市")
                .putExtra("location:area", "西湖区"));
        // The right action-bar button saves the address. The test waits for the screen to finish,
        // then passes its result code and intent to confirm as the system would.
        ea.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right).performClick();
        AppRun.waitFor("the address saved", 10000, ea::isFinishing);
        shadowOf(confirm).receiveResult(edit, shadowOf(ea).getResultCode(), shadowOf(ea).getResultIntent());
        // The address line shows province, city, area and street run together with no separators.
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("浙江省杭州市西湖区文三路 1 号"));

        // Alipay (the default) answers unpaid: the order exists, unpaid, and the screen stays
        confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
        // The order's uuid is the text before "=" in its StandInOrders entry.
        AppRun.waitFor("the order", 10000, () -> StandInOrders.of(mobile).size() == 1);
        String uuid = StandInOrders.of(mobile).get(0).split("=")[0];
        AppRun.waitFor("the pay answer", 10000,
                () -> confirm.getString(R.string.begin_pay).equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idle(500);
        // Status "1" means the order stayed unpaid. The fields are joined into one string so that
        // a mismatch shows all five at once; is_sendme is "1" because flag 0 was used.
        assertEquals("1", StandInOrders.field(uuid, "status"));
        assertEquals("P0001|501|粉色|1|王小明|浙江省", StandInOrders.field(uuid, "item_uuid") + "|"
                + StandInOrders.field(uuid, "item_attr") + "|" + StandInOrders.field(uuid, "is_sendme") + "|"
                + StandInOrders.field(uuid, "receiver_name") + "|" + StandInOrders.field(uuid, "receiver_province"));
        assertFalse(confirm.isFinishing());

        // WeChat pay: the same order goes to WeChat, which answers cancelled
        confirm.findViewById(R.id.rl_paytype_weixin).performClick();
        confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
        AppRun.waitFor("WeChat", 10000, () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Intent answer = AppRun.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity wx = AppRun.launch(answer);
        assertTrue(wx.isFinishing());
        AppRun.idle(300);
        assertFalse(confirm.isFinishing());
        assertEquals(1, StandInOrders.of(mobile).size());
        assertEquals("1", StandInOrders.field(uuid, "status"));

        // back with an order asks to cancel
        Orders.clickUp(confirm);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(confirm.getString(R.string.cancel_pay), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertTrue(confirm.isFinishing());
        // once it is gone, a later WeChat pay answer (another order's) no longer routes from it
        screen.pause().stop().destroy();
        shadowOf(AppRun.app()).clearNextStartedActivities();
        AppRun.app().sendBroadcast(new Intent("cn.lannedor.flygift.user.weixin_pay").putExtra("data", 0));
        AppRun.idle(300);
        assertNull(AppRun.nextStarted());
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void payResultsRouteToTheCardOrTheSentGifts() {
        // PaidAlipay is active in this test, so an Alipay pay answer counts as paid.
        String mobile = Orders.newMobile();
        AppRun.login(mobile);
        // a mystery gift for a friend: the friend layout, no address needed; paid → greeting card of the order
        OrderConfirmActivity friend = AppRun.launch(Orders.confirmIntent(1, "P0002", null, null)
                .putExtra("extar_secert", true));
        assertTrue(AppRun.texts(friend.getWindow().getDecorView()).contains(friend.getString(R.string.secret_gift)));
        // No address is asked for a friend. The paid answer finishes the screen and starts
        // CreetingCardActivity with the new order.
        friend.findViewById(R.id.btn_order_confirm_pay).performClick();
        AppRun.waitFor("the card", 10000, friend::isFinishing);
        Intent card = AppRun.nextStarted();
        assertEquals(CreetingCardActivity.class.getName(), card.getComponent().getClassName());
        OrderInfo info = card.getParcelableExtra("creetingCard:data");
        // The card's OrderInfo matches the only entry for this mobile, whose text after "=" is
        // "1". The stored fields give is_sendme "0" and type "3", and the OrderInfo has ismystery
        // "1".
        assertEquals(StandInOrders.of(mobile).get(0), info.orderId + "=1");
        assertTrue(card.getBooleanExtra("creatingCard:pay", false));
        assertEquals("0|3|1", StandInOrders.field(info.orderId, "is_sendme") + "|" + StandInOrders.field(info.orderId, "type")
                + "|" + info.ismystery);

        // for me, an existing order (as the sent-gifts list opens it), WeChat: only result 0 counts as paid
        info.is_sendme = "1";
        info.receiver_name = "王小明";
        OrderConfirmActivity me = AppRun.launch(Orders.confirmIntent(0, "P0002", null, info));
        assertTrue(AppRun.texts(me.getWindow().getDecorView()).toString().contains("王小明"));
        me.findViewById(R.id.rl_paytype_weixin).performClick();
        me.findViewById(R.id.btn_order_confirm_pay).performClick();
        AppRun.waitFor("WeChat", 10000, () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        // The WeChat entry is launched without an errcode extra, so the order is not paid and the
        // screen stays open.
        AppRun.launch(AppRun.nextStarted());
        AppRun.idle(300);
        assertFalse(me.isFinishing());
        // the WeChat stand-in's answer set to paid (errCode 0) by this test
        me.findViewById(R.id.btn_order_confirm_pay).performClick();
        AppRun.waitFor("WeChat again", 10000, () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        // With errcode 0 the answer counts as paid. The screen finishes and opens SendGiftActivity
        // at position "4", and the count of orders stays 1 because paying an existing order makes
        // no new one.
        AppRun.launch(AppRun.nextStarted().putExtra("wxstandin_errcode", 0));
        AppRun.idle(300);
        assertTrue(me.isFinishing());
        Intent sent = AppRun.nextStarted();
        assertEquals(SendGiftActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("4", sent.getStringExtra("SENDGIFT:POSITION"));
        assertEquals(1, StandInOrders.of(mobile).size());

        // the old pay screen (product detail's send): creates the order for a friend, paid → its card
        Bundle b = new Bundle();
        b.putString("data_product", "P0004");
        b.putString("data_price", "59.00");
        b.putString("data_config", "1|11");
        PayTypeActivity pay = AppRun.launch(new Intent(AppRun.app(), PayTypeActivity.class).putExtras(b));
        pay.findViewById(R.id.btn_paytype_confirm).performClick();
        AppRun.waitFor("the card", 10000, pay::isFinishing);
        List<String> orders = StandInOrders.of(mobile);
        // Index 1 is the order just made, after the one from the start of this test. It has
        // is_sendme "0" and type "2", and the card opened after paying carries its uuid.
        String uuid = orders.get(1).split("=")[0];
        assertEquals("P0004|0|2", StandInOrders.field(uuid, "item_uuid") + "|" + StandInOrders.field(uuid, "is_sendme")
                + "|" + StandInOrders.field(uuid, "type"));
        OrderInfo paid = AppRun.nextStarted().getParcelableExtra("creetingCard:data");
        assertEquals(uuid, paid.orderId);
    }
}
