/*
 * Shows one product's details, loaded by the product id passed in the launching intent. onCreate
 * reads the id and tags from the extras, binds the views and sends a GET request whose callback is
 * given this activity. showDetail fills the views from `product` and builds the attribute dialog
 * only when the product has attributes. The package-visible fields (`product`, `selectedAttrs`,
 * `choiceState`, `likeInProgress`, `favoriteRemoved`) are state shared with helper listener and
 * callback classes. The order and like methods do nothing until `product` is set.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.bean.ProductDetailInfo;

import com.lannedor.util.PathManager;
import com.lannedor.widget.PicIndexView;
import com.lannedor.widget.ViewPagerCompat;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

/**
 * 产品信息
 * 
 */
public class ProductDetailActivity extends BaseActivity {
	/*** 图片浏览pager */
	private ViewPagerCompat viewPager = null;
	/*** 图片指示器 */
	PicIndexView pageIndicator = null;
	/*** 属性选择按钮 */
	private LinearLayout choiceLayout = null;
	/*** 标题 */
	private TextView titleView = null;
	/*** 简介 */
	private TextView introView = null;
	/*** 价格 */
	private TextView priceView = null;
	/*** 立刻发送 */
	private Button sendButton = null;
	/*** 送给TA */
	private Button friendButton = null;
	/*** 已选属性 */
	private TextView choiceText = null;
	/*** id */
	String productId = null;
	/*** 产品详细信息 */
	ProductDetailInfo product = null;
	/*** 弹出属性选择dialog */
	ProductAttrDialog attrDialog = null;
	/**
	 * Passed on unchanged as "data_config" to the next screen; stays null when the extra is
	 * absent.
	 */
	private String tags = null;
	/*** 详情html */
	private WebView webView = null;
	/*** 详细标题 */
	private LinearLayout detailLayout = null;
	/*** 点赞数  */
	private TextView likeNumView = null;
	/*** 收藏按钮 */
	private LinearLayout collectLayout = null;
	/*** 点赞图标 */
	ImageView collectIcon = null;
	/*** 收藏状态文字 */
	TextView collectStatusText = null;
	/**
	 * Set to true by removeFavorite and to false by addFavorite, so it records which favorite
	 * broadcast was sent last.
	 */
	boolean favoriteRemoved = false;
	/**
	 * Cleared only by updateLikes after the count text parses; if parsing throws, the flag stays
	 * as it was.
	 */
	boolean likeInProgress = false;
	/*** 已选属性，未选时为null */
	String selectedAttrs = null;
	/*** 属性选好后：0 只选属性 1 送给自己 2 送给TA */
	int choiceState = 0;

	/**
	 * Created at field initialization with a reference to this activity; initViews attaches it to
	 * both send buttons, the attribute row and the collect row.
	 */
	View.OnClickListener clickListener = new ProductDetailClickListener(this);
	/**
	 * Handed to ProductAttrDialog in showDetail.
	 */
	AttrChoiceListener attrCallback = new AttrChoiceHandler(this);

	/**
	 * Either extra may be null when missing; loadDetail then sends a null uuid.
	 */
	private void loadExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getString("productdetail:id");
			tags = bundle.getString("productdetail:tags");
		}
	}

	/**
	 * 增加或减少点赞数
	 * 
	 * @param num
	 *            正：增加 负：减少
	 */
	void updateLikes(int num) {
		// The count is read back from the on-screen text. For example, "5" with num -1 shows "4",
		// while "0" with num -1 gives -1, which is clamped to "0".
		try {
			int count = Integer.parseInt(likeNumView.getText().toString());
			count += num;
			if (count >= 0)
				likeNumView.setText("" + count);
			else
				likeNumView.setText("0");
			likeInProgress = false;
		} catch (Exception e) {
			// A non-numeric text (for example an empty one) is only logged; the displayed count
			// and likeInProgress are left unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * 拼接数据进入下一个
	 */
	private void toPayActivity(String attr) {
		// Sends only the id string under "data_product", whereas openOrderConfirm puts an
		// OrderProduct parcel under the same key.
		if (product != null) {
			Bundle data = new Bundle();
			data.putString("data_product", productId);
			data.putString("data_price", product.price);
			data.putString("data_config", tags);
			data.putString("data_attr", attr);
			toActivity(PayTypeActivity.class, data);
		}
	}

	/**
	 * 进入确认订单
	 * 
	 * @param flag
	 *            0：送给自己 1：送给TA
	 */
	final void openOrderConfirm(int flag) {
		// The order copies only id, intro, thumb and title; "data_attr" is null when no attributes
		// have been chosen.
		if (product != null) {
			OrderProduct order = new OrderProduct();
			order.uuid = productId;
			order.intro = product.intro;
			order.thumb = product.thumb;
			order.title = product.title;
			Bundle data = new Bundle();
			data.putParcelable("data_product", order);
			data.putString("data_price", product.price);
			data.putString("data_config", tags);
			data.putString("data_attr", selectedAttrs);
			data.putInt("data_flag", flag);
			toActivity(OrderConfirmActivity.class, data);
		}
	}

	/**
	 * 显示已选属性
	 */
	final void showChosenAttrs() {
		// Requires selectedAttrs to be non-null. Each ';'-separated entry contributes the text
		// after its first '|'; for example "a|red;b|L" shows "red L" after the prefix. An entry
		// without '|' is shown whole, because indexOf returns -1 and substring(0) keeps
		// everything.
		StringBuilder sb = new StringBuilder(getString(R.string.has_choice));
		for (String attr : selectedAttrs.split(";")) {
			sb.append(attr.substring(attr.indexOf("|") + 1)).append(" ");
		}
		choiceText.setText(sb.toString().trim());
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// Runs before the action bar calls below, which use getSupportActionBar() without a null
		// check.
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.gift_detail));
		mToolBar.setNavigationOnClickListener(new ExitClickListener(this));
		hideToolBarDriver();
		viewPager = (ViewPagerCompat) findViewById(R.id.vp_product_imgs);
		pageIndicator = (PicIndexView) findViewById(R.id.piv_product_indicator);
		choiceLayout = (LinearLayout) findViewById(R.id.ll_product_choice);
		webView = (WebView) findViewById(R.id.webview_product_detail);
		titleView = (TextView) findViewById(R.id.tv_article_title);
		introView = (TextView) findViewById(R.id.tv_product_intro);
		priceView = (TextView) findViewById(R.id.tv_product_price);
		sendButton = (Button) findViewById(R.id.btn_send_gift_self);
		friendButton = (Button) findViewById(R.id.btn_send_gift_firend);
		choiceText = (TextView) findViewById(R.id.tv_product_choice);
		collectLayout = (LinearLayout) findViewById(R.id.ll_product_detail_collect);
		collectIcon = (ImageView) findViewById(R.id.iv_product_detail_like_state);
		collectStatusText = (TextView) findViewById(R.id.tv_product_detail_collect);
		likeNumView = (TextView) findViewById(R.id.tv_product_detail_like_num);
		detailLayout = (LinearLayout) findViewById(R.id.ll_product_detail);
		sendButton.setOnClickListener(clickListener);
		friendButton.setOnClickListener(clickListener);
		choiceLayout.setOnClickListener(clickListener);
		// 显示html内容设置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// setMediaPlaybackRequiresUserGesture exists only from API 17, so the call is guarded on
		// older devices.
		if (Build.VERSION.SDK_INT >= 17) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// The same cache directory is used for both the WebView database and the app cache.
		String dbPath = PathManager.getInstance().getCachePath();
		webView.getSettings().setDatabasePath(dbPath);
		webView.getSettings().setAppCachePath(dbPath);
		webView.getSettings().setAppCacheEnabled(true);
		// Appends a platform marker to the default user agent rather than replacing it.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString()
						+ "  lannedor_platform");

		// 设置按钮
		collectLayout.setOnClickListener(clickListener);
	}

	/**
	 * 加载产品详情
	 */
	private void loadDetail() {
		// The request carries only the product uuid; the response is handled by
		// ProductDetailCallBack with this activity.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uuid", productId);
		addGetRequest("http://store.example/index.php?m=Item&a=getIteminfo", param,
				new ProductDetailCallBack(this));
	}

	/**
	 * 显示界面
	 */
	final void showDetail() {
		// Does nothing until the detail response has set `product`.
		if (product != null) {
			initPictures();
			titleView.setText(product.title);
			introView.setText(product.intro);
			priceView.setText(getString(R.string.unit) + product.price);
			// TextUtils.isEmpty covers both a null and an empty string, so the detail section is
			// hidden in either case.
			if (TextUtils.isEmpty(product.info)) {// 详情为空时隐藏
				detailLayout.setVisibility(View.GONE);
			} else {
				detailLayout.setVisibility(View.VISIBLE);
			}
			// likes is shown as text; updateLikes later parses this same text to change the count.
			likeNumView.setText(product.likes);// 点赞数初始化
			if (product.is_like) {
				collectIcon.setImageResource(R.drawable.ic_collect_pressed);
				collectStatusText.setText(R.string.has_collect);
			} else {
				collectIcon.setImageResource(R.drawable.ic_collect_gray_normal);
				collectStatusText.setText(R.string.add_collect);
			}
			// 详情html加载
			webView.loadDataWithBaseURL(null,
					"<html><body>" + product.info + "</body></html>",
					"text/html", "UTF-8", null);
			// The dialog exists only when the product has attributes; otherwise attrDialog is null
			// and the choice row is hidden, so any user of attrDialog must check it for null.
			if (product.attr_list != null && product.attr_list.size() > 0) {
				choiceLayout.setVisibility(View.VISIBLE);
				attrDialog = new ProductAttrDialog(getActivity(), product,
						attrCallback);
			} else {
				attrDialog = null;
				choiceLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载图片
	 */
	private void initPictures() {
		// With no image list, the pager gets no adapter and the indicator keeps its previous
		// total.
		if (product.img_list != null) {
			viewPager.setAdapter(new ProductImageAdapter(this, product.img_list));
			pageIndicator.setTotalPage(product.img_list.size());
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	/**
	 * 根据当前是否点赞来发送相应的点赞请求
	 */
	final void toggleLike() {
		// The animation starts before the request. The current is_like value selects the unlike or
		// like endpoint; this method does not change is_like itself.
		if (product != null) {
			playLikeAnimation();
			String url = null;
			if (product.is_like) {
				url = "http://store.example/index.php?m=Item&a=unlike";
			} else {
				url = "http://store.example/index.php?m=Item&a=like";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uuid", productId);
			addPostRequest(url, params, new CollectCallBack(this));
		}
	}

	/**
	 * 点赞动画
	 */
	private void playLikeAnimation() {
		// Two stages on the collect icon: over 800 ms it scales from 0 to 1.1 and fades to 0.8,
		// then over 200 ms it settles to scale 1.0 and full opacity.
		AnimatorSet firstSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(collectIcon, "scaleX",
				0.f, 1.1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(collectIcon, "scaleY",
				0.f, 1.1f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(collectIcon, "alpha", 1.f,
				0.8f);
		firstSet.setDuration(800);

		AnimatorSet secondSet = new AnimatorSet();
		ObjectAnimator sscaleX = ObjectAnimator.ofFloat(collectIcon, "scaleX",
				1.1f, 1.0f);
		ObjectAnimator sscaleY = ObjectAnimator.ofFloat(collectIcon, "scaleY",
				1.1f, 1.0f);
		ObjectAnimator salpha = ObjectAnimator.ofFloat(collectIcon, "alpha", 0.8f,
				1.f);
		secondSet.setDuration(200);
		secondSet.playTogether(sscaleX, sscaleY, salpha);

		firstSet.playTogether(scaleX, scaleY, alpha);
		// The second set is handed to AnimatorEndListener, which is attached to the first set's
		// end.
		firstSet.addListener(new AnimatorEndListener(this, secondSet));
		firstSet.start();
	}

	/**
	 * 加入收藏
	 */
	final void addFavorite() {
		favoriteRemoved = false;
		// Broadcasts the product id under the "data" extra; the favorite-delete broadcast in
		// removeFavorite uses the same key.
		Intent addIntent = new Intent("cn.lannedor.flygift.favorit.add");
		addIntent.putExtra("data", productId);
		sendBroadcast(addIntent);
	}

	/**
	 * 删除收藏
	 */
	final void removeFavorite() {
		favoriteRemoved = true;
		Intent deleteIntent = new Intent("cn.lannedor.flygift.favorit.delete");
		deleteIntent.putExtra("data", productId);
		sendBroadcast(deleteIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		// loadExtras must run before loadDetail, which reads productId, and initViews must run
		// before any response reaches showDetail, which uses the bound views.
		registerOtherFinishAction();
		loadExtras();
		initViews();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		// Adds nothing beyond the base class.
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home finishes the activity, but the item is still passed on to the superclass.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
