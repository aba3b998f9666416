/*
 * Pages the user's order details for MyGiftActivity through PagedListLoader without a refresh
 * layout, parsing each page as MultipleDataInfo of OrderDetail.
 */
package cn.lannedor.flygift.user;

import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class OrderDetailListLoader extends PagedListLoader<OrderDetail>{
    final MyGiftActivity giftActivity;

    OrderDetailListLoader(MyGiftActivity activity,BaseActivity context, String url, ListView listView) {
        super(context, url, listView);
        giftActivity = activity;
    }

    @Override
    public void onDataLoaded(ArrayList<OrderDetail> data) {
        // The page passed in is not used here; the activity just redraws its list.
        giftActivity.refreshList();
    }

    @Override
    public Type getDataType() {
        return new OrderDetailTypeToken(this).getType();
    }
}
