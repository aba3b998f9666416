/*
 * Exercises the sent gifts screen's status tabs, the received gifts list and the refunds list. The
 * orders come from the Orders helpers and are moved between statuses with StandInOrders.setStatus.
 * tab, count and uuidAt read the lists the same way each time: find the tab's list, wait until it
 * has loaded, count the data rows, and read a row's OrderDetail uuid. The first test covers pay,
 * cancel, send and refund on orders for friends. The second covers signing for a gift, the gifts a
 * seeded account received, and which tab each status opens.
 */
package cn.lannedor.flygift.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.standin.StandInOrders;
import cn.lannedor.flygift.user.CreetingCardActivity;
import cn.lannedor.flygift.user.MyGiftActivity;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.RefundActivity;
import cn.lannedor.flygift.user.SendGiftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sent gifts by status tab, with pay, send, cancel and refund; received gifts; refunds. */
@RunWith(RobolectricTestRunner.class)
public class SentGiftsTest {

    /**
     * AppRun.begin runs before each test and AppRun.end after it.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** The list of a status tab once loaded. */
    private static ListView tab(SendGiftActivity screen, int position) {
        // The tab's list is found through the pager adapter's fragment for that position, so that
        // fragment's view must already exist.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_send_gift_content);
        View page = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(position)).getView();
        ListView list = (ListView) page.findViewById(R.id.lv_fg_order_list);
        // && binds tighter than ||, so the wait ends when an adapter is set or when a visible
        // empty view shows the tab has no rows. The short idle afterwards lets the rows lay out
        // before Orders.row reads them.
        AppRun.waitFor("tab " + position, 10000, () -> list.getAdapter() != null || list.getEmptyView() != null
                && list.getEmptyView().getVisibility() == View.VISIBLE);
        AppRun.idle(100);
        return list;
    }

    private static int count(ListView list) {
        // A list with no adapter counts as 0 rows. Footers are taken off the count, so an adapter
        // count of 3 with one footer gives 2.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String uuidAt(ListView list, int position) {
        // The position must be a data row, because a footer item would not cast to OrderDetail.
        return ((cn.lannedor.flygift.bean.OrderDetail) list.getAdapter().getItem(position)).uuid;
    }

    @Test
    public void sentGiftsByStatusWithPaySendCancelAndRefund() {
        String mobile = Orders.newMobile();
        AppRun.login(mobile);
        // Four orders for friends are made. One stays at the unpaid status the order screen
        // leaves, and the others are set to 2, 6 and 5. Tabs 0 to 3 then each hold one order, and
        // tab 4 holds none.
        String unpaid = Orders.friendOrder(mobile, "P0002");
        String paid = Orders.friendOrder(mobile, "P0001");
        String shipped = Orders.friendOrder(mobile, "P0002");
        String sent = Orders.friendOrder(mobile, "P0002");
        StandInOrders.setStatus(paid, "2");
        StandInOrders.setStatus(shipped, "6");
        StandInOrders.setStatus(sent, "5");

        SendGiftActivity screen = AppRun.launch(new Intent(AppRun.app(), SendGiftActivity.class));
        ListView toPay = tab(screen, 0);
        assertEquals(1, count(toPay));
        assertEquals(unpaid, uuidAt(toPay, 0));
        assertEquals(paid, uuidAt(tab(screen, 1), 0));
        assertEquals(sent, uuidAt(tab(screen, 2), 0));
        assertEquals(shipped, uuidAt(tab(screen, 3), 0));
        assertEquals(0, count(tab(screen, 4)));

        // pay: the order screen for this order; paying again makes no new order
        View row = Orders.row(toPay, 0);
        assertEquals(screen.getString(R.string.pay_now), ((TextView) row.findViewById(R.id.btn_order_item_againt)).getText());
        row.findViewById(R.id.btn_order_item_againt).performClick();
        Intent pay = AppRun.nextStarted();
        assertEquals(unpaid, ((OrderInfo) pay.getParcelableExtra("data_data")).orderId);
        OrderConfirmActivity confirm = AppRun.launch(pay);
        confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
        AppRun.waitFor("the pay answer", 10000,
                () -> screen.getString(R.string.begin_pay).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, StandInOrders.of(mobile).size());

        // cancel asks first, then the row goes and the order is gone from the stand-in's lists
        row.findViewById(R.id.btn_order_item_refund).performClick();
        assertEquals(screen.getString(R.string.cancel_order_hint), Orders.confirm());
        AppRun.waitFor("the cancel", 10000, () -> count(toPay) == 0);
        assertEquals(screen.getString(R.string.cacel_order_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", StandInOrders.field(unpaid, "status"));

        // a paid order: send opens its greeting card; refund asks first, then the row goes
        ListView toSend = tab(screen, 1);
        Orders.row(toSend, 0).findViewById(R.id.btn_order_item_againt).performClick();
        Intent card = AppRun.nextStarted();
        assertEquals(CreetingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(paid, ((OrderInfo) card.getParcelableExtra("creetingCard:data")).orderId);
        Orders.row(toSend, 0).findViewById(R.id.btn_order_item_refund).performClick();
        assertEquals(screen.getString(R.string.refund_order_hint), Orders.confirm());
        AppRun.waitFor("the refund", 10000, () -> count(toSend) == 0);
        assertEquals(screen.getString(R.string.order_refund_success), ShadowToast.getTextOfLatestToast());

        // the refund shows among the refunds, as refunding, without buttons
        RefundActivity refunds = AppRun.launch(new Intent(AppRun.app(), RefundActivity.class));
        ListView list = (ListView) refunds.findViewById(R.id.lv_order_list);
        AppRun.waitFor("the refunds", 10000, () -> list.getAdapter() != null);
        AppRun.idle(100);
        assertEquals(1, count(list));
        assertEquals(paid, uuidAt(list, 0));
        assertTrue(AppRun.texts(Orders.row(list, 0)).contains(refunds.getString(R.string.refund_ing)));
        assertTrue(!AppRun.texts(Orders.row(list, 0)).contains(refunds.getString(R.string.request_refund)));
    }

    @Test
    public void receivedGiftsAreSignedForAndTabsFollowTheStatus() {
        String mobile = Orders.newMobile();
        AppRun.login(mobile);
        // Two orders for the user and one for a friend are made. The received list shows only the
        // two for the user, and their order on screen is not fixed, so s finds the shipped one.
        String shipped = Orders.selfOrder(mobile);
        String waiting = Orders.selfOrder(mobile);
        Orders.friendOrder(mobile, "P0002");
        StandInOrders.setStatus(shipped, "6");
        StandInOrders.setStatus(waiting, "4");

        // only gifts to me, shipped ones can be signed for
        MyGiftActivity mine = AppRun.launch(new Intent(AppRun.app(), MyGiftActivity.class));
        ListView list = (ListView) mine.findViewById(R.id.lv_order_list);
        AppRun.waitFor("the gifts", 10000, () -> list.getAdapter() != null);
        AppRun.idle(100);
        assertEquals(2, count(list));
        int s = shipped.equals(uuidAt(list, 0)) ? 0 : 1;
        assertTrue(AppRun.texts(Orders.row(list, 1 - s)).contains(mine.getString(R.string.wait_delivery)));
        // Signing for the shipped gift moves its status to "7", and its row then shows has_sign.
        Orders.row(list, s).findViewById(R.id.btn_myorder_item_sign).performClick();
        AppRun.waitFor("the signing", 10000, () -> "7".equals(StandInOrders.field(shipped, "status")));
        AppRun.idle(300);
        assertTrue(AppRun.texts(Orders.row(list, s)).contains(mine.getString(R.string.has_sign)));

        // a received gift is named by its sender: 小雨 keeps 阿杰 as 杰哥, and the greeting is no name
        AppRun.login("13800000002");
        MyGiftActivity seeded = AppRun.launch(new Intent(AppRun.app(), MyGiftActivity.class));
        ListView got = (ListView) seeded.findViewById(R.id.lv_order_list);
        AppRun.waitFor("the seeded gifts", 10000, () -> count(got) >= 3);
        AppRun.idle(100);
        String shown = AppRun.texts(got).toString();
        assertTrue(shown, shown.contains("杰哥") && !shown.contains("生日快乐！"));

        // the tab a status opens (push messages and the after-pay route name one)
        String[][] tabs = {{"1", "0"}, {"2", "1"}, {"4", "2"}, {"5", "2"}, {"6", "3"}, {"7", "4"}, {"x", "0"}};
        for (String[] t : tabs) {
            SendGiftActivity screen = AppRun.launch(new Intent(AppRun.app(), SendGiftActivity.class)
                    .putExtra("SENDGIFT:POSITION", t[0]));
            assertEquals(t[0], Integer.parseInt(t[1]),
                    ((ViewPager) screen.findViewById(R.id.vp_send_gift_content)).getCurrentItem());
        }
    }
}
