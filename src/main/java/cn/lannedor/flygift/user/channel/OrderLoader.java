/*
 * Paged order loader: OrderTypeToken lets Gson parse each reply as MultipleDataInfo of
 * OrderDetail, and after each load the fragment redraws.
 */
package cn.lannedor.flygift.user.channel;

import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class OrderLoader extends PagedListLoader<OrderDetail> {
	final OrderFragment fragment;

	OrderLoader(OrderFragment fragment, BaseActivity activity, String url, ListView listView) {
		super(activity, url, listView);
		this.fragment = fragment;
	}

	@Override
	public Type getDataType() {
		return new OrderTypeToken(this).getType();
	}

	@Override
	public void onDataLoaded(ArrayList<OrderDetail> newData) {
		// The new page is not passed on; showOrders redraws from the loader's own list.
		fragment.showOrders();
	}
}
