/*
 * Paged loader for refund orders. The base loader fetches pages from the url into the list view,
 * and this subclass supplies the Gson type used to parse each page. After each load it tells the
 * refund activity to refresh its adapter through updateAdapter.
 */
package cn.lannedor.flygift.user;

import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class RefundListLoader extends PagedListLoader<OrderDetail> {
	final RefundActivity refundActivity;
	
	RefundListLoader(RefundActivity refundActivity, BaseActivity activity, String url, ListView view) {
		super(activity, url, view);
		this.refundActivity=refundActivity;
	}

	@Override
	public void onDataLoaded(ArrayList<OrderDetail> data) {
		refundActivity.updateAdapter();
	}

	@Override
	public Type getDataType() {
		return new RefundListTypeToken(this).getType();
	}
}
