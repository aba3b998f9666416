/*
 * Confirms and pays for one gift order. onCreate reads the product, price, gift mode, secret flag
 * and an optional existing order from the extras, then wires the toolbar and body views to shared
 * click listeners. It registers a receiver for a payment broadcast action and fills the screen.
 * createOrder posts a new order, or goes straight to submitPay when orderInfo already exists;
 * submitPay runs PayAsyncTask with payMethod. goAfterPay picks the next screen by giftMode,
 * broadcasts _FINISH_OTHER and finishes.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AddressInfo;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.widget.HeadView;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class OrderConfirmActivity extends BaseActivity {

	private LinearLayout addressContainer;
	private ImageView productImage;
	private TextView productNameView;
	private TextView productConfigView;
	private TextView productPriceView;
	private RelativeLayout alipayRow;
	private RelativeLayout weixinRow;
	private Button confirmButton;
	private ImageView weixinChoiceIcon;
	private ImageView alipayChoiceIcon;
	private TextView countView;
	/**
	 * 0 means sending to oneself: createOrder sends "sendme" as "1" and requires an address. Any
	 * other value shows the friend layout. Bundle.getInt returns 0 for a missing key, so a bundle
	 * without this key switches to self mode.
	 */
	int giftMode = 1;
	/**
	 * 0 marks the alipay row as chosen in updatePayTypeIcons, and any other value marks the weixin
	 * row; the same value is passed as the pay type to PayAsyncTask.
	 */
	int payMethod = 0;

	/**
	 * When set, an order already exists: createOrder skips creation and pays at once, and the
	 * address is shown from it with no next-page arrow.
	 */
	OrderInfo orderInfo = null;
	private OrderProduct product = null;
	private String productConfigs = null;
	private String productAttrs = null;
	private boolean isSecret = false;
	AddressInfo address = null;
	/**
	 * Kept as text; it is shown after the unit prefix and parsed with Float.valueOf in submitPay.
	 */
	private String price = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * this activity exists.
	 */
	private BroadcastReceiver payReceiver = new OrderConfirmPayReceiver(this);

	/**
	 * With no extras every field keeps its default; the keys are read exactly as spelled.
	 */
	private void readIntentExtras() {
		Bundle ext = getIntent().getExtras();
		if (ext != null) {
			this.productConfigs = ext.getString("data_config");
			this.product = ext.getParcelable("data_product");
			this.orderInfo = ext.getParcelable("data_data");
			this.productAttrs = ext.getString("data_attr");
			this.isSecret = ext.getBoolean("extar_secert");
			this.giftMode = ext.getInt("data_flag");
			this.price = ext.getString("data_price");
		}
	}

	/**
	 * Besides the toolbar, this looks up and wires the body views. It must therefore run after
	 * setContentView and before loadOrderData, which writes into those views.
	 */
	private void setupToolbar() {
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.layout_main_head, null);
		HeadView head = new HeadView(v);
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		mToolBar.setNavigationOnClickListener(new OrderConfirmBackClickListener(this));
		
		head.iv_left_icon.setVisibility(View.GONE);
		head.iv_right_icon.setVisibility(View.VISIBLE);
		head.tv_right_text.setVisibility(View.VISIBLE);
		head.iv_right_icon.setImageResource(R.drawable.ic_help_play);
		// Converts 14 units through DensityUtil and leaves the right side unpadded.
		int padding = (int)DensityUtil.toPixels(getActivity(), 14);
		head.iv_right_icon.setPadding(padding, padding, 0, padding);
		head.tv_right_text.setText(R.string.play_intro);
		head.tv_right_text.setTextSize(14);
		head.iv_right_icon.setOnClickListener(helpClickListener);
		head.tv_right_text.setOnClickListener(helpClickListener);
		head.tv_title.setText(getString(R.string.confirm_order));
			
		addressContainer = (LinearLayout) findViewById(R.id.ll_order_confirm_address);
		alipayRow = (RelativeLayout) findViewById(R.id.rl_paytype_alipay);
		weixinRow = (RelativeLayout) findViewById(R.id.rl_paytype_weixin);
		confirmButton = (Button) findViewById(R.id.btn_order_confirm_pay);
		countView = (TextView) findViewById(R.id.tv_order_confirm_count);
		weixinChoiceIcon = (ImageView) findViewById(R.id.iv_paytype_weixin_choice);
		alipayChoiceIcon = (ImageView) findViewById(R.id.iv_paytype_alipay_choice);
		
		productImage = (ImageView) findViewById(R.id.iv_order_confirm_product_img);
		productNameView = (TextView) findViewById(R.id.tv_order_confirm_product_name);
		productConfigView = (TextView) findViewById(R.id.tv_order_confirm_product_config);
		productPriceView  = (TextView) findViewById(R.id.tv_order_confirm_product_price);
		
		confirmButton.setOnClickListener(payClickListener);
		alipayRow.setOnClickListener(payClickListener);
		weixinRow.setOnClickListener(payClickListener);
		addressContainer.setOnClickListener(payClickListener);
		
		// Provisional text; loadOrderData replaces it with the count label when a product is
		// present.
		countView.setText(getString(R.string.unit) + price);
	}
	
	final void showCancelDialog(){
		DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring), getString(R.string.cancel_pay), new OrderCancelDialogListener(this));
	}
	
	// 加载页面数据
	private void loadOrderData() {
		if (this.product != null) {
			if(giftMode == 0){
				loadDefaultAddress();
			}else{
				View friendView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_confirm_address_firend, null);
				addressContainer.removeAllViews();
				addressContainer.addView(friendView);
			}
			if(!isSecret){
				ImageLoader.getInstance().displayImage(product.thumb, productImage,	getDisplayImageOptions());
				productNameView.setText(product.title);
				productPriceView.setText(getString(R.string.unit) + price);
				showProductDetails();
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_gift_pre, productImage, getDisplayImageOptions());
				productNameView.setText(getString(R.string.secret_gift));
				productPriceView.setText(getString(R.string.unit) + price);
			}
			countView.setText(getString(R.string.count) + getString(R.string.unit) + price);
		}
	}

	/**
	 * Each ";"-separated entry keeps only the text after its first "|", for example
	 * "color|Red;size|L" gives the has_choice text followed by "Red L ". An entry with no "|" has
	 * indexOf -1, so it is kept whole.
	 */
	private void showProductDetails() {
		if(!TextUtils.isEmpty(productAttrs)){
			String[] attrs = productAttrs.split(";");
			StringBuilder sb = new StringBuilder();
			if (attrs != null) {
				sb.append(getString(R.string.has_choice));
				for (int i = 0; i < attrs.length; i++) {
					String string = attrs[i];
					CharSequence str = string.subSequence(string.indexOf("|") + 1, string.length());
					sb.append(str.toString() + " ");
				}
			}
			productConfigView.setText(sb.toString());
		}	
	}
	
	//加载默认地址
	private void loadDefaultAddress(){
		// With an existing order the address comes from it. Otherwise the default address is
		// fetched only while none is set, so an address already picked is not overwritten.
		if(orderInfo != null){
			refreshAddressView();
		}else{
			if(address == null){
				addGetRequest("http://api.example/index.php?m=User&a=getDefaultAddress", null, new AddressCallback(this));
			}
		}
	}
	
	/**
	 * Clears the container first, so repeated calls replace the address view instead of stacking.
	 * It uses the empty layout when there is neither an order nor an address.
	 */
	final void refreshAddressView(){
		addressContainer.removeAllViews();
		if(orderInfo == null){
			if(address == null){
				View addressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_confirm_address_self_empty, null);
				addressContainer.addView(addressView);
			}else{
				View addressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_confirm_address_self, null);
				addressContainer.addView(addressView);
				TextView nameView = (TextView) addressView.findViewById(R.id.tv_order_confirm_address_name);
				TextView detailView = (TextView) addressView.findViewById(R.id.tv_order_confirm_address_detail);
				ImageView nextpageView = (ImageView) addressView.findViewById(R.id.iv_order_confirm_address_nextpage);
				nameView.setText(address.consignee + " (" + address.mobile + ")");
				detailView.setText(address.province + address.city + address.area + address.address);
				nextpageView.setVisibility(View.VISIBLE);
			}
		}else{
			View addressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_confirm_address_self, null);
			addressContainer.addView(addressView);
			TextView nameView = (TextView) addressView.findViewById(R.id.tv_order_confirm_address_name);
			TextView detailView = (TextView) addressView.findViewById(R.id.tv_order_confirm_address_detail);
			ImageView nextpageView = (ImageView) addressView.findViewById(R.id.iv_order_confirm_address_nextpage);
			nameView.setText(orderInfo.receiver_name + " (" + orderInfo.receiver_mobile + ")");
			detailView.setText(orderInfo.receiver_province + orderInfo.receiver_city + orderInfo.receiver_area + orderInfo.receiver_address);
			nextpageView.setVisibility(View.GONE);
		}
	}
	
	final void openPlayHelp(){
		Bundle ext = new Bundle();
		ext.putString("webViewActivity:title", getString(R.string.play_intro));
		ext.putString("webViewActivity:url", "http://web.example/index.php?a=playhelp");
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtras(ext);
		startActivity(intent);
	}
	
	final void updatePayTypeIcons(){
		// Only the two choice icons change here; payMethod itself is set elsewhere.
		if(payMethod == 0){
			weixinChoiceIcon.setImageResource(R.drawable.ic_paytype_unchoice);
			alipayChoiceIcon.setImageResource(R.drawable.ic_paytype_choiced);
		}else{
			weixinChoiceIcon.setImageResource(R.drawable.ic_paytype_choiced);
			alipayChoiceIcon.setImageResource(R.drawable.ic_paytype_unchoice);
		}
	}
	
	/**
	 * Needs orderInfo to be set and price to parse as a float; Float.valueOf throws for text that
	 * does not parse.
	 */
	final void submitPay(){
		payAsync(orderInfo.orderId, Float.valueOf(price), new OrderConfirmPayListener(this), payMethod);
	}
	
	/**
	 * Optional fields are sent only when non-empty, and type is "3" for secret and "2" otherwise.
	 * In self mode a missing address shows a toast and stops before any request; reading
	 * product.uuid needs product to be non-null.
	 */
	final void createOrder(){
		if(orderInfo == null){
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("money", price);
			if(!TextUtils.isEmpty(product.uuid)){
				params.put("item_uuid", product.uuid);
			}
			if (!TextUtils.isEmpty(productConfigs)) {
				params.put("configs", productConfigs);
			}

			if(!TextUtils.isEmpty(productAttrs)){
				params.put("item_attr", productAttrs);
			}
			
			params.put("type", isSecret ? "3": "2");
			params.put("sendme", giftMode == 0 ? "1" : "0");
			if(giftMode == 0){
				if(address != null){
					params.put("province", address.province);
					params.put("city", address.city);
					params.put("area", address.area);
					params.put("street", address.address);
					params.put("address_name", address.consignee);
					params.put("address_mobile", address.mobile);
				}else{
					DialogUtils.showToast(getActivity(), getString(R.string.please_write_address));
					return;
				}
			}
			addPostRequest("http://api.example/index.php?m=Gift&a=createGiftOrder", params,	new OrderCreateCallback(this));
		}else{
			submitPay();
		}
	}
	
	final void goAfterPay(){
		// Mode 1 opens the card screen with the order marked as mystery or not; every other mode
		// opens SendGiftActivity at position "4".
		if(giftMode == 1){
			Bundle ext = new Bundle();
			if(orderInfo != null){
				orderInfo.ismystery = isSecret ? "1" : "0";
			}
			ext.putParcelable("creetingCard:data", orderInfo);
			ext.putBoolean("creatingCard:pay", true);
			Intent intent = new Intent(this, CreetingCardActivity.class);
			intent.putExtras(ext);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, SendGiftActivity.class);
			intent.putExtra("SENDGIFT:POSITION", "4");
			startActivity(intent);
		}
		// Broadcast before finish so other screens listening for this action can close as well.
		sendBroadcast(new Intent("_FINISH_OTHER"));
		finish();
	}
	
	View.OnClickListener helpClickListener = new OrderConfirmRefreshClickListener(this);
	
	View.OnClickListener payClickListener = new OrderConfirmClickListener(this);
	
	/**
	 * Runs the payment on a PayAsyncTask; the result is reported through listener.
	 */
	public void payAsync(String orderNo, float money,BaseActivity.PayListener listener,int payType) { 
		new PayAsyncTask(this,payType, orderNo, money, listener).execute(); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Only request code 20 with RESULT_OK and a data intent replaces the address; this does
		// not check giftMode.
		if(resultCode == RESULT_OK && requestCode == 20 && data!=null){
			Bundle ext = data.getExtras();
			if(ext != null){
				address = ext.getParcelable("data");
				refreshAddressView();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		readIntentExtras();
		setupToolbar();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.lannedor.flygift.user.weixin_pay");
		// Registered before loadOrderData so the receiver is already in place once the page's
		// requests start.
		registerReceiver(payReceiver, filter);
		loadOrderData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);
	}
}
