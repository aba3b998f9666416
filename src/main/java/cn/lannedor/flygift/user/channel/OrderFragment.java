/*
 * Lists the user's orders for one status filter in a paged list and turns row actions into
 * navigation or server requests. newInstance sets the title and status on the instance. The first
 * onCreateView builds an OrderLoader with a status parameter, and onResume redraws held data or
 * starts the first load. Every row action indexes the loader's current list by position, and a
 * successful cancel or refund reply removes that row and redraws.
 */
package cn.lannedor.flygift.user.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.OrderAdapter;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.bitmap.PagedListLoader;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.CreetingCardActivity;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.WebViewActivity;

import java.util.HashMap;

public class OrderFragment extends BaseUserFragment {
	/**
	 * Held only in this field, not in the arguments bundle, so an instance created without
	 * newInstance keeps 0.
	 */
	private int orderStatus = 0;
	private ListView listView = null;
	PagedListLoader<OrderDetail> loader = null;
	private OrderAdapter adapter = null;
	private View contentView = null;
	public String title = null;

	public static OrderFragment newInstance(String title, int order_status) {
		OrderFragment frag = new OrderFragment();
		frag.title = title;
		frag.orderStatus = order_status;
		return frag;
	}

	final void openProductDetail(int position) {
		Bundle data = new Bundle();
		// An order without an item does nothing; a position outside the loaded list throws.
		OrderProduct product = loader.getData().get(position).item;
		if (product != null) {
			data.putString("productdetail:id", product.uuid);
			getBaseActivity().toActivity(ProductDetailActivity.class, data);
		}
	}

	private void initViews() {
		listView = (ListView) contentView.findViewById(R.id.lv_fg_order_list);
		loader = new OrderLoader(this, getBaseActivity(), "http://shop.example/index.php?m=Gift&a=orders", listView);
		HashMap<String, String> params = new HashMap<>();
		// statuses 5 and 4 are requested together
		if (orderStatus == 6) {
			params.put("status", "6");
		} else if (orderStatus == 5 || orderStatus == 4) {
			params.put("status", "5|4");
		} else {
			// Any other status is sent as its decimal text; e.g. 2 becomes "2".
			params.put("status", orderStatus + "");
		}

		loader.setParams(params);
		loader.setUseGet(true);
		loader.setEmptyIcon(R.drawable.ic_empty_gift);
		loader.setEmptyText(getString(R.string.no_record));
	}

	final void openLogistics(int position) {
		OrderDetail detail = loader.getData().get(position);
		// Builds the tracking page URL from the order's carrier code and delivery number; e.g.
		// code ab and number 123 give code=ab&number=123&showhtml=1.
		String url = "http://shop.example/api/kuaidi/get.php?code=" + detail.company_code + "&number=" + detail.delivery_code + "&showhtml=1";
		Bundle data = new Bundle();
		data.putString("webViewActivity:title", getBaseActivity().getString(R.string.see_logistics));
		data.putString("webViewActivity:url", url);
		Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
		intent.putExtras(data);
		getBaseActivity().startActivity(intent);
	}

	/**
	 * Builds the adapter on the first call, around the loader's list and the shared action
	 * listener; later calls only notify it, so changes must be made in that list.
	 */
	final void showOrders() {
		if (adapter == null) {
			adapter = new OrderAdapter(getActivity(), loader.getData(), actionListener);
			listView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the order into an OrderInfo for OrderConfirmActivity. An order without an item
	 * leaves the item thumb and title unset.
	 */
	final void openOrderConfirm(int position) {
		Bundle data = new Bundle();
		OrderDetail detail = loader.getData().get(position);
		OrderInfo info = new OrderInfo();
		info.orderId = detail.uuid;
		info.sharecontent = detail.sharecontent;
		info.sharetitle = detail.sharetitle;
		info.shareimg = detail.shareimg;
		info.shareurl = detail.shareurl;
		info.remark = detail.remark;
		info.item_img = detail.item != null ? detail.item.thumb : null;
		info.item_title = detail.item != null ? detail.item.title : null;
		info.is_sendme = detail.is_sendme;
		info.receiver_address = detail.receiver_address;
		info.receiver_area = detail.receiver_area;
		info.receiver_province = detail.receiver_province;
		info.receiver_city = detail.receiver_city;
		info.receiver_name = detail.receiver_name;
		info.receiver_mobile = detail.receiver_mobile;

		info.audio = detail.audio;
		// data_flag is 0 when is_sendme is "1" and 1 for any other value, including null.
		int type = "1".equals(info.is_sendme) ? 0 : 1;

		data.putInt("data_flag", type);
		data.putString("data_price", detail.money);
		// Copies only uuid, intro, title and thumb into a new OrderProduct; without an item, no
		// data_product is put.
		if (detail.item != null) {
			OrderProduct product = new OrderProduct();
			product.uuid = detail.item.uuid;
			product.intro = detail.item.intro;
			product.title = detail.item.title;
			product.thumb = detail.item.thumb;
			data.putParcelable("data_product", product);
		}
		data.putParcelable("data_data", info);
		// data_attr is left out when the attribute text is null or empty.
		if (!TextUtils.isEmpty(detail.item_attr))
			data.putString("data_attr", detail.item_attr);
		// The flag is true only for order type "3"; a null type throws here.
		data.putBoolean("extar_secert", detail.type.equals("3") ? true : false);
		getBaseActivity().toActivity(OrderConfirmActivity.class, data);
	}

	final void openCreetingCard(int position) {
		OrderDetail detail = loader.getData().get(position);
		OrderInfo info = new OrderInfo();
		info.orderId = detail.uuid;
		info.sharecontent = detail.sharecontent;
		info.sharetitle = detail.sharetitle;
		info.shareimg = detail.shareimg;
		info.shareurl = detail.shareurl;
		info.remark = detail.remark;
		info.item_img = detail.item != null ? detail.item.thumb : null;
		info.item_title = detail.item != null ? detail.item.title : null;
		info.is_sendme = detail.is_sendme;
		info.receiver_address = detail.receiver_address;
		info.receiver_area = detail.receiver_area;
		info.receiver_province = detail.receiver_province;
		info.receiver_city = detail.receiver_city;
		info.receiver_name = detail.receiver_name;
		info.receiver_mobile = detail.receiver_mobile;

		// Unlike openOrderConfirm, the price travels inside the OrderInfo itself.
		info.order_price = detail.money;
		info.audio = detail.audio;
		// ismystery is "0" for type "2" and "1" for every other value, including null.
		info.ismystery = "2".equals(detail.type) ? "0" : "1";
		Bundle data = new Bundle();
		data.putParcelable("creetingCard:data", info);
		getBaseActivity().toActivity(CreetingCardActivity.class, data);
	}

	/**
	 * Sends the order's uuid; CancelOrderCallback removes the row at this same position when the
	 * reply succeeds.
	 */
	final void deleteOrder(int position) {
		OrderDetail detail = loader.getData().get(position);
		HashMap<String, String> params = new HashMap<>();
		params.put("uuid", detail.uuid);
		getBaseActivity().addGetRequest("http://shop.example/index.php?m=Gift&a=delOrder", params, new CancelOrderCallback(this, position));
	}

	/**
	 * Same shape as deleteOrder, but POSTs to the refund endpoint, and RefundOrderCallback removes
	 * the row on success.
	 */
	final void refundOrder(int position) {
		OrderDetail detail = loader.getData().get(position);
		HashMap<String, String> params = new HashMap<>();
		params.put("uuid", detail.uuid);
		getBaseActivity().addPostRequest("http://shop.example/index.php?m=Gift&a=orderRefund", params, new RefundOrderCallback(this, position));
	}

	/**
	 * One listener shared by every row, created together with the fragment, before any view
	 * exists.
	 */
	OrderAdapter.OrderItemActionListener actionListener = new OrderActionListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_order_list, null);
			initViews();
		} else {
			container.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isAdded())
			return;
		// Data already loaded, even an empty list, is redrawn; only a null list starts a load.
		if (loader == null || loader.getData() != null)
			showOrders();
		else if (loader.getData() == null)
			loader.load();
	}
}
