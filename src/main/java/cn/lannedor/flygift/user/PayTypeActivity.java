/*
 * Lets the user choose Alipay or WeChat, creates a gift order on the server for the price passed
 * in, and pays it. On success it hands the order to CreetingCardActivity. orderInfo stays null
 * until an order exists, so createOrder posts a new order only once and later calls pay the same
 * order. A receiver for the weixin_pay action lives from onCreate until onDestroy.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderInfo;

import java.util.HashMap;

/**
 * 选择支付方式（产品详情“立刻发送”进入）：下单、支付，支付成功后去写贺卡
 */
public class PayTypeActivity extends BaseActivity {
	/*** 0:支付宝 1:微信 */
	int payType = 0;
	/*** 服务器返回的订单 */
	OrderInfo orderInfo = null;
	/**
	 * Product id, price, configs and attrs come from the caller's extras; price is used both as
	 * the display text and as the money value.
	 */
	private String productId = null;
	private String price = null;
	private String configs = null;
	private String attrs = null;
	private ImageView alipayChoiceIcon = null;
	private ImageView weixinChoiceIcon = null;

	private View.OnClickListener clickListener = new PayTypeClickListener(this);
	private BroadcastReceiver weixinPayReceiver = new PayTypeWeixinPayReceiver(this);

	/**
	 * Without extras, all four values stay null, and the optional order parameters are then left
	 * out.
	 */
	private void loadExtras() {
		Bundle ext = getIntent().getExtras();
		if (ext != null) {
			productId = ext.getString("data_product");
			price = ext.getString("data_price");
			configs = ext.getString("data_config");
			attrs = ext.getString("data_attr");
		}
	}

	private void initViews() {
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.choice_pay_type));
		TextView priceView = (TextView) findViewById(R.id.tv_paytype_price);
		priceView.setText(getString(R.string.unit) + price);
		alipayChoiceIcon = (ImageView) findViewById(R.id.iv_paytype_alipay_choice);
		weixinChoiceIcon = (ImageView) findViewById(R.id.iv_paytype_weixin_choice);
		((RelativeLayout) findViewById(R.id.rl_paytype_alipay)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.rl_paytype_weixin)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.btn_paytype_confirm)).setOnClickListener(clickListener);
		findViewById(R.id.ll_paytype_help).setOnClickListener(clickListener);
		// Draws the initial selection, Alipay, since payType starts at 0.
		updatePayTypeChoice();
	}

	/**
	 * 刷新支付方式选中图标
	 */
	final void updatePayTypeChoice() {
		// Any value other than 0 is drawn as WeChat.
		if (payType == 0) {
			alipayChoiceIcon.setImageResource(R.drawable.ic_paytype_choiced);
			weixinChoiceIcon.setImageResource(R.drawable.ic_paytype_unchoice);
		} else {
			alipayChoiceIcon.setImageResource(R.drawable.ic_paytype_unchoice);
			weixinChoiceIcon.setImageResource(R.drawable.ic_paytype_choiced);
		}
	}

	/**
	 * 创建订单；已有订单时直接支付
	 */
	final void createOrder() {
		// Reusing an existing order means a retried payment never creates a second order.
		if (orderInfo != null) {
			payOrder();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("money", price);
		// item_uuid, configs and item_attr are sent only when non-empty, while money is always
		// sent.
		if (!TextUtils.isEmpty(productId)) {
			params.put("item_uuid", productId);
		}
		if (!TextUtils.isEmpty(configs)) {
			params.put("configs", configs);
		}
		if (!TextUtils.isEmpty(attrs)) {
			params.put("item_attr", attrs);
		}
		params.put("type", "2");
		params.put("sendme", "0");
		addPostRequest("http://api.example/index.php?m=Gift&a=createGiftOrder", params,
				new OrderCallBack(this));
	}

	/**
	 * 支付当前订单
	 */
	final void payOrder() {
		// Does nothing before an order exists. price must parse as a decimal: for example, "19.90"
		// becomes 19.9f, and a null or non-numeric price makes Float.valueOf throw.
		if (orderInfo != null) {
			new OrderPayTask(this, payType, orderInfo.orderId, Float.valueOf(price),
					new PayTypePayListener(this)).execute();
		}
	}

	/**
	 * 支付帮助
	 */
	final void openPayHelp() {
		Bundle ext = new Bundle();
		ext.putString("webViewActivity:title", getString(R.string.play_intro));
		ext.putString("webViewActivity:url", "http://web.example/index.php?a=playhelp");
		toActivity(WebViewActivity.class, ext);
	}

	/**
	 * 支付成功，去写贺卡
	 */
	final void finishToCard() {
		Bundle ext = new Bundle();
		// The keys match CreetingCardActivity.loadExtras; the true pay flag makes leaving the card
		// screen ask for confirmation.
		ext.putParcelable("creetingCard:data", orderInfo);
		ext.putBoolean("creatingCard:pay", true);
		toActivity(CreetingCardActivity.class, ext);
		// The card screen is started first, then the _FINISH_OTHER action is broadcast, and
		// finally this screen finishes.
		sendBroadcast(new Intent("_FINISH_OTHER"));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paytype);
		loadExtras();
		initViews();
		registerReceiver(weixinPayReceiver, new IntentFilter("cn.lannedor.flygift.user.weixin_pay"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(weixinPayReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow finishes the screen and still passes the item to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
