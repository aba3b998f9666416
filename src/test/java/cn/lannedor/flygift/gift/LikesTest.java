/*
 * Builds three liked products by collecting them on product detail screens opened through
 * ProductDetailTest.open, pausing between them. It then checks LikeActivity's grid: the order of
 * the items, deleting one in edit mode and the broadcast this sends, and dropping an item that was
 * un-collected on its own detail screen. The grid is read through the RecommandProduct items of
 * its adapter.
 */
package cn.lannedor.flygift.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.user.LikeActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The liked products, deleting one in edit mode, opening one and un-collecting it there. */
@RunWith(RobolectricTestRunner.class)
public class LikesTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /**
     * Captures the text before the click so the wait ends on any change in either direction; the
     * same helper both collects and un-collects.
     */
    static void collect(final ProductDetailActivity a) {
        final TextView state = (TextView) a.findViewById(R.id.tv_product_detail_collect);
        final String before = state.getText().toString();
        a.findViewById(R.id.ll_product_detail_collect).performClick();
        AppRun.waitFor("the collect toggle", 10000, () -> !state.getText().toString().equals(before));
    }

    static String title(GridView grid, int i) {
        return ((RecommandProduct) grid.getAdapter().getItem(i)).title;
    }

    @Test
    public void likesListDeletesInEditModeAndFollowsTheProduct() {
        AppRun.login(String.format("136%08d", System.nanoTime() % 100000000L));
        collect(ProductDetailTest.open("P0006"));
        AppRun.idle(1100); // likes are listed newest first, by second
        collect(ProductDetailTest.open("P0008"));
        AppRun.idle(1100);
        collect(ProductDetailTest.open("P0010"));

        LikeActivity likes = AppRun.launch(new Intent(AppRun.app(), LikeActivity.class));
        final GridView grid = (GridView) likes.findViewById(R.id.gv_likes);
        AppRun.waitFor("the likes", 10000, () -> grid.getAdapter() != null && grid.getCount() == 3);
        // P0010, collected last, comes first, then P0008, then P0006.
        assertEquals("羊绒围巾", title(grid, 0));
        assertEquals("定制星空灯", title(grid, 1));
        assertEquals("真丝眼罩", title(grid, 2));

        TextView edit = (TextView) likes.findViewById(R.id.tv_head_right_text);
        edit.performClick();
        assertEquals(likes.getString(R.string.finish), edit.getText().toString());
        // getView builds a fresh row view from the adapter, and in edit mode that row shows the
        // delete button.
        View first = grid.getAdapter().getView(0, null, grid);
        ImageButton delete = (ImageButton) first.findViewById(R.id.ibtn_like_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // After the delete, P0008 moves to index 0 and P0006 to index 1.
        AppRun.waitFor("the deleted like", 10000, () -> grid.getCount() == 2);
        List<Intent> sent = shadowOf(AppRun.app()).getBroadcastIntents();
        // The last broadcast names P0010, the item that was first before the delete.
        assertEquals("cn.lannedor.flygift.favorit.delete", sent.get(sent.size() - 1).getAction());
        assertEquals("P0010", sent.get(sent.size() - 1).getStringExtra("data"));

        // an item opens the product; un-collected there, it leaves the list on return
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(likes).getNextStartedActivityForResult();
        // Detail is started for a result with request code 19, and that result is handed back
        // below.
        assertEquals(19, opened.requestCode);
        assertEquals("P0008", opened.intent.getStringExtra("productdetail:id"));
        ProductDetailActivity product = AppRun.launch(opened.intent);
        AppRun.waitFor("the product", 10000, () -> product.findViewById(R.id.tv_product_price) != null
                && ((TextView) product.findViewById(R.id.tv_product_price)).getText().length() > 0);
        collect(product);
        ViewGroup bar = (ViewGroup) product.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Clicking the toolbar's ImageButton children ends the product screen, which must have
            // set RESULT_OK.
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());
        // Delivering that result removes the un-collected P0008 and leaves only P0006.
        shadowOf(likes).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(product).getResultIntent());
        assertEquals(1, grid.getCount());
        assertEquals("真丝眼罩", title(grid, 0));
    }
}
