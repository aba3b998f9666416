/*
 * Shows the user's received gift orders in a paged list. initViews sets up the loader with an
 * empty-state icon and text, fixed query params and GET requests, all before any load. onResume
 * loads when the loader has no data list yet and otherwise calls refreshList. refreshList creates
 * the adapter once and only notifies it after that.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.MyOrderAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.util.HashMap;

public class MyGiftActivity extends BaseActivity {
	
	private ListView listView = null;
	
	// 订单分页加载器
	private PagedListLoader<OrderDetail> orderLoader = null;
	
	// 订单条目列表适配器
	private MyOrderAdapter orderAdapter = null;
	
	// 初始化界面视图
	private void initViews() {
		
		this.addToolBarSupport();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setTitle(R.string.has_receiver);
		
		listView = (ListView) findViewById(R.id.lv_order_list);
		orderLoader = new OrderDetailListLoader(this, getActivity(),
				"http://shop.example/index.php?m=Gift&a=orders", listView);
		// Icon and text to show when the loaded list has no orders.
		orderLoader.setEmptyIcon(R.drawable.ic_empty_gift);
		orderLoader.setEmptyText(this.getString(R.string.no_record));
		// Fixed params for every page: tomy=1 and the status string "4|5|6|7", passed as is.
		HashMap<String, String> orderParams = new HashMap<String, String>();
		orderParams.put("tomy", "1");
		orderParams.put("status", "4|5|6|7");
		orderLoader.setParams(orderParams);
		// The loader sends its requests with GET.
		orderLoader.setUseGet(true);
	}
	
	// 更新订单条目列表
	final void refreshList() {
		if (orderAdapter == null) {
			orderAdapter = new MyOrderAdapter(getActivity(), orderLoader.getData());
			listView.setAdapter(orderAdapter);
		} else {
			orderAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acitivity_order_list);
		this.initViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Unlike the message screens, only a null list triggers a load. An empty but non-null list
		// goes to refreshList instead.
		if (orderLoader != null && orderLoader.getData() == null) {
			orderLoader.load();
		} else {
			this.refreshList();
		}
	}
}
