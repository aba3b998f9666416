/*
 * Shows one news article and fades the toolbar as the article scrolls. onCreate reads an id from
 * the intent extras, builds the toolbar and a list whose first header is a blank spacer, then
 * requests the article with a NewsDetailCallback. bindNewsData adds a date header, the content
 * adapter and a channel footer in that order, and then sends the click-record and comment
 * requests. NewsDetailScrollListener is built with this activity and can read getScrollOffset and
 * scrollThreshold and call applyToolbarAlpha. The bottom buttons share one listener, and back,
 * pause and destroy each close the adapter's video window when one exists.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.NewsDetailAdapter;
import cn.lannedor.flygift.adapter.ReviewAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bean.ReviewInfo;
import cn.lannedor.flygift.bean.ShareInfo;
import cn.lannedor.flygift.widget.HeadView;
import cn.lannedor.flygift.widget.ProductView;

import com.lannedor.kit.Logger;
import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailActivity extends BaseActivity{
	
	/**
	 * Included header view above the list; getScrollOffset adds its height once the list has
	 * scrolled past its first row.
	 */
	View headView = null;
	private LinearLayout bottomBar = null;
	private View rootView = null;
	NewsInfo newsInfo = null;
	ArrayList<ReviewInfo> reviews = null;
	/**
	 * Starts true; bindReviews shows the "more reviews" button only while this stays true.
	 */
	boolean moreReviewsVisible = true;

	ListView listView;
	ImageView newsImage;
	private TextView titleView;
	private LinearLayout textContainer;
	TextView likeCountView;

	private LinearLayout likeButton;
	ImageView likeIcon;
	private LinearLayout reviewButton;
	private LinearLayout shareButton;

	public ImageView channelBackground;
	public CircleImageView channelLogo;
	public TextView channelTitleView;
	public TextView channelSloganView;

	private int headerHeight;
	/**
	 * Set in initViews to minus the header height plus the action bar height, for example a 450 px
	 * header and a 168 px bar give -282.
	 */
	int scrollThreshold;
	/**
	 * Zero means the theme attribute has not been resolved yet.
	 */
	private int cachedActionBarHeight;
	private AccelerateDecelerateInterpolator interpolator;
	private TypedValue typedValue;
	private String newsId = null;
	private Drawable backIcon = null;

	NewsDetailAdapter adapter = null;
	private HeadView toolbarHead = null;
	ChannelInfo channelInfo = null;

	int reviewCount = 0;
	private ListView reviewListView;
	private View reviewView;
	private TextView moreReviewButton;

	private TextView reviewTitleView;

	/**
	 * Chooses the request type in likeNews; nothing in this class changes it.
	 */
	boolean isLiked = false;

	View.OnClickListener bottomClickListener = new NewsDetailActionClickListener(this);

	ShareDialog shareDialog = null;

	ProductView.OnCallBack productCallback = new ProductClickCallback(this);

	public NewsDetailActivity() {
		super();
		this.headerHeight = 0;
		this.cachedActionBarHeight = 0;
		this.typedValue = new TypedValue();
	}

	/**
	 * Bounds value to the range [low, high], for example clamp(1.4, 0, 1) gives min(1.4, 1) = 1
	 * and then max(0, 1) = 1; if low is above high the result is low.
	 */
	public static float clamp(final float value, final float low, final float high) {
		return Math.max(low, Math.min(value, high));
	}

	AbsListView.OnScrollListener scrollListener = new NewsDetailScrollListener(this);

	/**
	 * Maps alpha from 0 to 1 onto a white toolbar background, for example 0.6 gives argb alpha
	 * (int)(0.6 * 255) = 153. Below 0.5 the custom back icon is used, and from 0.5 up resource 0
	 * restores the theme's default indicator. The divider is hidden below 0.9.
	 */
	void applyToolbarAlpha(final float alpha) {
		if (alpha < 0.5F) {
			getSupportActionBar().setHomeAsUpIndicator(backIcon);
		} else {
			getSupportActionBar().setHomeAsUpIndicator(0);
		}
		if (alpha < 0.9F) {
			hideToolBarDriver();
		} else {
			showToolBarDriver();
		}
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.argb((int) (alpha * 255.0F), 255, 255,
						255)));
	}

	private void initViews() {
		backIcon = getResources()
				.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.headerHeight = getResources().getDimensionPixelSize(R.dimen.px300);
		// Depends on getActionBarHeight, so the theme must already be set, which onCreate ensures
		// by calling this after setContentView.
		this.scrollThreshold = (-this.headerHeight + getActionBarHeight());
		setupToolbar();
		bottomBar = (LinearLayout) findViewById(R.id.ll_news_detail_bottom);
		likeButton = (LinearLayout) bottomBar.findViewById(R.id.ll_btn_good);
		likeIcon = (ImageView)likeButton.findViewById(R.id.iv_news_detail_like);
		reviewButton = (LinearLayout) bottomBar.findViewById(R.id.ll_btn_review);
		shareButton = (LinearLayout) bottomBar.findViewById(R.id.ll_btn_share);
		likeButton.setOnClickListener(bottomClickListener);
		reviewButton.setOnClickListener(bottomClickListener);
		shareButton.setOnClickListener(bottomClickListener);
		headView = findViewById(R.id.inc_news_detail_head);
		newsImage = (ImageView)findViewById(R.id.iv_news_detail_img);
		titleView = (TextView)findViewById(R.id.tv_news_detail_title);
		likeCountView = (TextView)findViewById(R.id.tv_news_detail_num);
		textContainer = (LinearLayout)findViewById(R.id.ll_news_detail_text);
		listView = (ListView) findViewById(R.id.lv_news_detail_list);
		// The spacer uses the same px300 dimension as headerHeight, so list content starts below
		// the header image drawn over the list.
		View virtualHead = LayoutInflater.from(getActivity()).inflate(R.layout.layout_circle_virtual_head, null);
		virtualHead.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px300)));
		listView.addHeaderView(virtualHead);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * Sends the id taken from the intent; it stays null if the extra was absent.
	 */
	private void loadNewsDetail() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", newsId);
		addGetRequest("http://api.example/index.php?m=Socketv2&a=articleContent", paramsMap, new NewsDetailCallback(this));
	}

	/**
	 * Does nothing until newsInfo is set. Headers go in before the adapter is set, and the time
	 * header is skipped without any notice if add_time does not parse as a long.
	 */
	final void bindNewsData() {
		if (newsInfo != null) {
			ImageView imageview = (ImageView) findViewById(R.id.iv_news_detail_like);
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_normal_dianzan_gray, imageview, getDisplayImageOptions());
			ImageLoader.getInstance().displayImage(newsInfo.img, newsImage,	getDisplayImageOptions());
			titleView.setText(newsInfo.title);
			likeCountView.setText(newsInfo.likes);
			try {
				// add_time is read as seconds; addCreateTimeHeader multiplies it by 1000 to get
				// milliseconds.
				long times = Long.parseLong(newsInfo.add_time);
				addCreateTimeHeader(times);
			} catch (Exception e) {
			}
			bindNewsAdapter();
			bindChannelFooter();
			recordClick();
			loadComments();
		}
	}
	
	/**
	 * Only the first call creates the adapter from newsInfo.info, and later calls just notify it
	 * of changes.
	 */
	private void bindNewsAdapter(){
		if(adapter == null){
			adapter = new NewsDetailAdapter(getActivity(), newsInfo.info, productCallback, listView);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each call inflates and adds a new footer, and the channel fields then point at that newest
	 * footer.
	 */
	private void bindChannelFooter() {

		View channelView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_detail_channel, null);
		channelBackground = (ImageView) channelView.findViewById(R.id.iv_news_detail_channel_bg);
		channelLogo = (CircleImageView) channelView.findViewById(R.id.iv_news_detail_channel_logo);
		channelTitleView = (TextView) channelView.findViewById(R.id.tv_news_detail_channel_title);
		channelSloganView = (TextView) channelView.findViewById(R.id.tv_new_detail_channel_slogan);
		listView.addFooterView(channelView);
		channelBackground.setOnClickListener(new ChannelDetailClickListener(this));
	}

	/**
	 * Does nothing until bindChannelFooter has created the views and channelInfo is set, so it has
	 * to run after both.
	 */
	final void bindChannelInfo() {
		if(channelBackground!=null && channelInfo != null){
			ImageLoader.getInstance().displayImage(channelInfo.img, channelBackground, getDisplayImageOptions());
			ImageLoader.getInstance().displayImage(channelInfo.logo, channelLogo, getDisplayImageOptions());
			channelTitleView.setText(channelInfo.name);
			channelSloganView.setText(channelInfo.slogan);
		}
	}

	/**
	 * A null or empty list leaves the screen unchanged. The review footer is inflated and added
	 * only once and reused on later calls. The title shows the count only when it is positive, for
	 * example "Review(5)" for 5.
	 */
	final void bindReviews() {
		if (reviews != null && reviews.size() > 0) {
			if (reviewView == null) {
				reviewView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_detail_review, null);
				reviewListView = (ListView) reviewView.findViewById(R.id.lv_news_detail_review);
				moreReviewButton = (TextView) reviewView.findViewById(R.id.tv_news_detail_more_review);
				reviewTitleView = (TextView) reviewView.findViewById(R.id.tv_news_detail_review_title);
				moreReviewButton.setOnClickListener(new NewsReviewClickListener(this));
				listView.addFooterView(reviewView);
			}
			if (!moreReviewsVisible) {
				moreReviewButton.setVisibility(View.GONE);
			} else {
				moreReviewButton.setVisibility(View.VISIBLE);
			}
			if(reviewCount>0){
				reviewTitleView.setText(getString(R.string.review) + "(" + reviewCount + ")");
			}else{
				reviewTitleView.setText(getString(R.string.review));
			}
			reviewListView.setAdapter(new ReviewAdapter(getActivity(), reviews));

		}

	}

	/**
	 * Asks for page 1 with a limit of 3; onActivityResult also calls this to reload the list.
	 */
	private void loadComments() {
		if (newsInfo != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("limit", "3");
			params.put("page", "1");
			params.put("article_id", newsInfo.id);
			addPostRequest("http://api.example/index.php?m=Socketv2&a=articlecommentList", params, new ReviewListCallback(this));
		}

	}

	/**
	 * Sends type "2" when isLiked is true and "1" otherwise; this method does not change isLiked
	 * itself.
	 */
	final void likeNews() {
		if (newsInfo != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("article_id", newsInfo.id);
			params.put("type", isLiked ? "2" : "1");
			addPostRequest("http://api.example/index.php?m=Socketv2&a=likeArticle", params,new LikeCallback(this));
		}
	}

	/**
	 * Closes any video window first and ignores errors from that. A new dialog is built only when
	 * none is showing, so repeated taps do not stack dialogs.
	 */
	final void shareNews() {
		if (adapter != null && adapter.getVideoWindow() != null) {
			try {
				adapter.getVideoWindow().close();
			} catch (Exception e) {
			}
		}
		if (newsInfo != null && (shareDialog == null || !shareDialog.isShowing())) {
			shareDialog = new ShareDialog(getActivity());
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.title = newsInfo.title;
			shareInfo.url = newsInfo.shareurl;
			shareInfo.bitmapUrl = newsInfo.img;
			shareDialog.setShareInfo(shareInfo);
			shareDialog.show();
		}
	}

	/**
	 * Reads newsInfo.id without a null check; its only caller here, bindNewsData, has already
	 * checked newsInfo.
	 */
	private void recordClick() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("article_id", newsInfo.id);
		addPostRequest("http://api.example/index.php?m=Socketv2&a=clickArticle", params, new LikeStatusCallback(this));
	}

	/**
	 * Resolves the theme's actionBarSize once and caches it in pixels; a result of 0 is not cached
	 * and is resolved again on each call.
	 */
	public int getActionBarHeight() {
		if (cachedActionBarHeight != 0)
			return cachedActionBarHeight;
		getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
		cachedActionBarHeight = TypedValue.complexToDimensionPixelSize(
				typedValue.data, getResources().getDisplayMetrics());
		return cachedActionBarHeight;
	}

	/**
	 * Starts fully opaque, so the default up indicator and the divider are shown until scrolling
	 * changes the alpha.
	 */
	private void setupToolbar() {
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mToolBar.setNavigationOnClickListener(new NewsDetailBackClickListener(this));
		applyToolbarAlpha(1.0F);
	}

	/**
	 * Reads newsInfo.channel_id, so newsInfo has to be set before this is called.
	 */
	final void loadChannelInfo() {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("channel_id", newsInfo.channel_id);
		addGetRequest("http://api.example/index.php?m=channel&a=info", params, new ChannelInfoCallback2(this));
	}

	/**
	 * Images are cached on disk only, not in memory. RGB_565 uses 2 bytes per pixel, and an empty
	 * or failed URI shows the stub drawable.
	 */
	@Override
	public DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(false);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.showImageForEmptyUri(R.drawable.ic_stub);
		builder.showImageOnFail(R.drawable.ic_stub);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * Estimates scroll distance by assuming every row is as tall as the first visible one, for
	 * example position 0 with top -120 gives 120, and position 2 with height 200 and top -50 gives
	 * headView height + 400 + 50. It returns 0 while the list has no children.
	 */
	public int getScrollOffset() {
		int offset = 0;
		View firstView = listView.getChildAt(0);
		if (firstView != null) {
			int firstPosition = listView.getFirstVisiblePosition();
			int firstTop = firstView.getTop();
			if (firstPosition >= 1) {
				offset = headView.getHeight();
			}
			offset = firstPosition * firstView.getHeight() - firstTop + offset;
		}

		return offset;
	}

	/**
	 * The local headView shadows the field; this adds a new list header each time it is called.
	 */
	public void addCreateTimeHeader(long times) {
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_create_tiem, null);
		TextView timeView = (TextView) headView.findViewById(R.id.tv_create_time);
		timeView.setText(getString(R.string.send_time) + " " + TimeUtils.formatDate("yyyy-MM-dd", times * 1000));
		listView.addHeaderView(headView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the comments only on this request code with RESULT_OK.
		if(requestCode == 67 && resultCode == RESULT_OK){
			loadComments();
		}
	}

	/**
	 * A full-screen video goes back to its floating form and the activity stays open; otherwise
	 * the video is closed and the activity finishes without calling super.
	 */
	@Override
	public void onBackPressed() {
		if(adapter != null && adapter.getVideoWindow() != null){
			if(adapter.getVideoWindow().getFullScreen()){
				adapter.getVideoWindow().toBackFloating();
			}else{
				adapter.getVideoWindow().close();
				this.finish();
				
			}
		}else{
			this.finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_new_detail, null);
		// Assumes the intent carries extras; the id key is read exactly as written.
		newsId = getIntent().getExtras().getString("NewsDetailActivity:id");
		// Must come before initViews, which looks up views in this layout.
		setContentView(rootView);
		initViews();
		loadNewsDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and closes the video window, then stops the media view, each only when the adapter
		// provides it.
		if (adapter != null && adapter.getVideoWindow() != null) {
			adapter.getVideoWindow().stop();
			adapter.getVideoWindow().close();
		}

		if (adapter != null && adapter.getMediaView() != null) {
			adapter.getMediaView().stop();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.info("item id : " + item.getItemId());
		// Home finishes the activity, and the event is still passed on to super afterwards.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Errors while closing the video window on pause are ignored.
		if (adapter != null && adapter.getVideoWindow() != null) {
			try {
				adapter.getVideoWindow().close();
			} catch (Exception e) {
			}
		}
	}
}
