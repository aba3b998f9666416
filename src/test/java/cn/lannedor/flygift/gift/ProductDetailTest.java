/*
 * Checks the product detail screen: the loaded fields, the collect toggle and its broadcast, the
 * attribute dialog that guards an order for me, and the direct order for a friend. open launches
 * ProductDetailActivity for a uuid and waits until the price is filled, so callers, LikesTest
 * among them, read loaded fields. AppRun.nextStarted returns the intents the order buttons start,
 * and findGrid digs the attribute grid out of the dialog.
 */
package cn.lannedor.flygift.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Product detail, collect, the attribute dialog and the order for me / for a friend. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    static ProductDetailActivity open(String uuid) {
        Intent i = new Intent(AppRun.app(), ProductDetailActivity.class).putExtra("productdetail:id", uuid);
        final ProductDetailActivity a = AppRun.launch(i);
        AppRun.waitFor("the product", 10000, () -> text(a, R.id.tv_product_price).length() > 0);
        return a;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailCollectsAndSendsWithTheChosenAttributes() {
        AppRun.login(String.format("139%08d", System.nanoTime() % 100000000L));
        final ProductDetailActivity a = open("P0001");
        assertEquals("香氛蜡烛礼盒", text(a, R.id.tv_article_title));
        assertEquals(a.getString(R.string.unit) + "89.00", text(a, R.id.tv_product_price));
        assertEquals(a.getString(R.string.add_collect), text(a, R.id.tv_product_detail_collect));
        // The count is read before the click so it can be checked to rise by exactly one.
        final int likes = Integer.parseInt(text(a, R.id.tv_product_detail_like_num));

        a.findViewById(R.id.ll_product_detail_collect).performClick();
        AppRun.waitFor("collected", 10000,
                () -> text(a, R.id.tv_product_detail_collect).equals(a.getString(R.string.has_collect)));
        assertEquals(String.valueOf(likes + 1), text(a, R.id.tv_product_detail_like_num));
        List<Intent> sent = shadowOf(AppRun.app()).getBroadcastIntents();
        // Collecting broadcasts the favorit.add action with the uuid as data; RecommandGiftTest
        // sends the same action to a listening screen.
        assertEquals("cn.lannedor.flygift.favorit.add", sent.get(sent.size() - 1).getAction());
        assertEquals("P0001", sent.get(sent.size() - 1).getStringExtra("data"));
        // the stand-in keeps the like: a fresh detail shows it
        assertEquals(a.getString(R.string.has_collect), text(open("P0001"), R.id.tv_product_detail_collect));

        // with attributes, "for me" asks for them; an incomplete choice is refused
        a.findViewById(R.id.btn_send_gift_self).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Confirming with nothing chosen shows the please_choice_attr toast, keeps the dialog open
        // and starts nothing.
        d.findViewById(R.id.btn_choice_attr_confirm).performClick();
        assertEquals(a.getString(R.string.please_choice_attr), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertNull(AppRun.nextStarted());
        GridView grid = findGrid(d.findViewById(R.id.ll_choice_attr_content));
        // Position 1 is the second value in the first grid found; the order then carries it as
        // name|value.
        grid.performItemClick(null, 1, 1);
        d.findViewById(R.id.btn_choice_attr_confirm).performClick();
        Intent order = AppRun.nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // Flag 0 marks the order for me.
        assertEquals(0, order.getIntExtra("data_flag", -1));
        assertEquals("颜色|灰色", order.getStringExtra("data_attr"));
        assertEquals("P0001", ((OrderProduct) order.getParcelableExtra("data_product")).uuid);
        // The chosen value also shows on the detail screen once the dialog is done.
        assertEquals(a.getString(R.string.has_choice) + "灰色", text(a, R.id.tv_product_choice));
        OrderConfirmActivity confirm = AppRun.launch(order);
        // The product title must appear among the order screen's texts, which AppRun.texts
        // collects from the decor view.
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("香氛蜡烛礼盒"));

        // without attributes, "for a friend" goes straight to the order
        ProductDetailActivity b = open("P0002");
        b.findViewById(R.id.btn_send_gift_firend).performClick();
        order = AppRun.nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("data_flag", -1));
        // The price goes out as a plain string with no unit prefix.
        assertEquals("39.00", order.getStringExtra("data_price"));
    }

    /**
     * A depth-first search that returns the first GridView found, or null when there is none.
     */
    static GridView findGrid(android.view.View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = findGrid(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
