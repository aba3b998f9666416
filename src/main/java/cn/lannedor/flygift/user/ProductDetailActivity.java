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
	/*** id */
	String productId = null;
	/*** 产品详细信息 */
	ProductDetailInfo detailInfo = null;
	/*** 弹出属性选择dialog */
	ProductAttrDialog attrDialog = null;
	private String tags = null;
	/*** 详情html */
	private WebView webView = null;
	/*** 详细标题 */
	private LinearLayout detailLayout = null;
	/*** 点赞数  */
	private TextView likeNumView = null;
	/*** 点赞图标 */
	ImageView likeIcon = null;
	boolean favoriteRemoved = false;
	boolean likeBusy = false;

	View.OnClickListener clickListener = new ProductActionListener(this);
	AttrChoiceListener attrCallback = new AttrSelectCallbackImpl(this);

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
	void updateLikeCount(int num) {
		try {
			int count = Integer.parseInt(likeNumView.getText().toString());
			count += num;
			if (count >= 0)
				likeNumView.setText("" + count);
			else
				likeNumView.setText("0");
			likeBusy = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拼接数据进入下一个
	 */
	void toPayActivity(String attr) {
		if (detailInfo != null) {
			Bundle data = new Bundle();
			data.putString("data_product", productId);
			data.putString("data_price", detailInfo.price);
			data.putString("data_config", tags);
			data.putString("data_attr", attr);
			toActivity(PayTypeActivity.class, data);
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.gift_detail));
		mToolBar.setNavigationOnClickListener(new NavigationClickListener(this));
		hideToolBarDriver();
		viewPager = (ViewPagerCompat) findViewById(R.id.vp_product_imgs);
		pageIndicator = (PicIndexView) findViewById(R.id.piv_product_indicator);
		choiceLayout = (LinearLayout) findViewById(R.id.ll_product_choice);
		webView = (WebView) findViewById(R.id.webview_product_detail);
		titleView = (TextView) findViewById(R.id.tv_article_title);
		introView = (TextView) findViewById(R.id.tv_product_intro);
		priceView = (TextView) findViewById(R.id.tv_product_price);
		sendButton = (Button) findViewById(R.id.btn_send_gift_now);
		likeIcon = (ImageView) findViewById(R.id.iv_product_detail_like_state);
		likeNumView = (TextView) findViewById(R.id.tv_product_detail_like_num);
		detailLayout = (LinearLayout) findViewById(R.id.ll_product_detail);
		sendButton.setOnClickListener(clickListener);
		choiceLayout.setOnClickListener(clickListener);
		// 显示html内容设置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT >= 17) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		String dbPath = PathManager.getInstance().getCachePath();
		webView.getSettings().setDatabasePath(dbPath);
		webView.getSettings().setAppCachePath(dbPath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString()
						+ "  lannedor_platform");

		// 设置按钮
		likeIcon.setOnClickListener(clickListener);
	}

	/**
	 * 加载产品详情
	 */
	private void loadDetail() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uuid", productId);
		addGetRequest("http://store.example/index.php?m=Item&a=getIteminfo", param,
				new ProductDetailCallBack(this));
	}

	/**
	 * 显示界面
	 */
	final void refreshUi() {
		if (detailInfo != null) {
			initPictures();
			titleView.setText(detailInfo.title);
			introView.setText(detailInfo.intro);
			priceView.setText(getString(R.string.unit) + detailInfo.price);
			if (TextUtils.isEmpty(detailInfo.info)) {// 详情为空时隐藏
				detailLayout.setVisibility(View.GONE);
			} else {
				detailLayout.setVisibility(View.VISIBLE);
			}
			likeNumView.setText(detailInfo.likes);// 点赞数初始化
			if (detailInfo.is_like) {
				likeIcon.setImageResource(R.drawable.ic_like_gift_pressed);
			} else {
				likeIcon.setImageResource(R.drawable.ic_like_gift_normal);
			}
			// 详情html加载
			webView.loadDataWithBaseURL(null,
					"<html><body>" + detailInfo.info + "</body></html>",
					"text/html", "UTF-8", null);
			if (detailInfo.attr_list != null && detailInfo.attr_list.size() > 0) {
				choiceLayout.setVisibility(View.VISIBLE);
				attrDialog = new ProductAttrDialog(getActivity(), detailInfo,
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
		if (detailInfo.img_list != null) {
			viewPager.setAdapter(new ProductImageAdapter(this, detailInfo.img_list));
			pageIndicator.setTotalPage(detailInfo.img_list.size());
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	/**
	 * 根据当前是否点赞来发送相应的点赞请求
	 */
	final void toggleLike() {
		if (detailInfo != null) {
			playLikeAnimation();
			String url = null;
			if (detailInfo.is_like) {
				url = "http://store.example/index.php?m=Item&a=unlike";
			} else {
				url = "http://store.example/index.php?m=Item&a=like";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uuid", productId);
			addPostRequest(url, params, new LikeResponseCallback(this));
		}
	}

	/**
	 * 点赞动画
	 */
	private void playLikeAnimation() {
		AnimatorSet firstSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeIcon, "scaleX",
				0.f, 1.1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeIcon, "scaleY",
				0.f, 1.1f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(likeIcon, "alpha", 1.f,
				0.8f);
		firstSet.setDuration(800);

		AnimatorSet secondSet = new AnimatorSet();
		ObjectAnimator sscaleX = ObjectAnimator.ofFloat(likeIcon, "scaleX",
				1.1f, 1.0f);
		ObjectAnimator sscaleY = ObjectAnimator.ofFloat(likeIcon, "scaleY",
				1.1f, 1.0f);
		ObjectAnimator salpha = ObjectAnimator.ofFloat(likeIcon, "alpha", 0.8f,
				1.f);
		secondSet.setDuration(200);
		secondSet.playTogether(sscaleX, sscaleY, salpha);

		firstSet.playTogether(scaleX, scaleY, alpha);
		firstSet.addListener(new AnimatorEndListener(this, secondSet));
		firstSet.start();
	}

	/**
	 * 加入收藏
	 */
	final void addFavorite() {
		favoriteRemoved = false;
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
		registerOtherFinishAction();
		loadExtras();
		initViews();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
