/*
 * Renders an article's ordered content blocks (paragraphs, bold titles, images, videos, a gift
 * promotion button, product cards and audio players) as rows of a list view. getItemViewType maps
 * each block's type string, plus its bold flag for text, to a row kind, and getView builds a new
 * view for that kind on each call without using convertView. Audio rows are the exception: they
 * are cached per position. Image and video rows ask getItemViewType about the previous position to
 * choose their margins. The activity is held weakly, and the one open VideoWindow and the first
 * audio view are exposed to callers through getVideoWindow and getMediaView.
 */
package cn.lannedor.flygift.adapter;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AritcleInfo;
import cn.lannedor.flygift.bean.AritcleProductInfo;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.RecommandGiftActivity;
import cn.lannedor.flygift.widget.MediaView;
import cn.lannedor.flygift.widget.ProductView;
import cn.lannedor.flygift.widget.VideoWindow;

import com.lannedor.kit.DensityUtil;
import com.lannedor.widget.ResizeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewsDetailAdapter extends BaseAdapter {
	private static final int VIEW_TYPE_AUDIO = 5;
	private static final int VIEW_TYPE_TITLE = 6;
	private static final int VIEW_TYPE_IMG = 1;
	private static final int VIEW_TYPE_VIDEO = 2;
	private static final int VIEW_TYPE_FLYGIFT = 3;
	private static final int VIEW_TYPE_PAY = 4;
	private static final int VIEW_TYPE_TEXT = 0;

	/**
	 * Every view is built from mRefer.get(), so once the activity has been collected the builders
	 * receive null.
	 */
	WeakReference<BaseActivity> mRefer = null;
	private ArrayList<AritcleInfo> mData = null;
	private View mFlyGiftView;
	/**
	 * The most recently opened video player; each cover click closes it and replaces it.
	 */
	VideoWindow mVideoWindow = null;
	private ProductView.OnCallBack mCallBack = null;
	private TextView tv_flygift_title;
	private TextView tv_flygift_subTitle;
	private ImageView btn_flygift;
	private MediaView mMediaView = null;
	/**
	 * Audio views keyed by list position, so a scrolled-back audio row gets the same player
	 * instance.
	 */
	private SparseArray<MediaView> mAudioViews = new SparseArray<MediaView>();
	/**
	 * Margin size in dp, converted per use with DensityUtil.
	 */
	private int padding = 6;
	private VideoWindow mWindow = null;
	private ListView mLV = null;

	public NewsDetailAdapter(BaseActivity view, ArrayList<AritcleInfo> data,
			ProductView.OnCallBack onCallBack, ListView mLV) {
		mRefer = new WeakReference<BaseActivity>(view);
		mData = data;
		mCallBack = onCallBack;
		this.mLV = mLV;
	}

	/**
	 * Each audio item keeps its own view, so a row that comes back keeps its player and state. The
	 * first one created is kept in mMediaView.
	 */
	private View addAudioView(String title, String icon, String files, int position) {
		MediaView mv = mAudioViews.get(position);
		if (mv == null) {
			mv = new MediaView(mRefer.get());
			// Source and title are set only when the view is first created; a later call for the
			// same position returns the cached view unchanged, whatever arguments it passes.
			mv.setMediaSource(files);
			mv.setTitle(title);
			mAudioViews.put(position, mv);
		}
		if (mMediaView == null) {
			mMediaView = mv;
		}
		return mv;
	}

	/**
	 * Inflates a new layout on each call and repoints the title, subtitle and button fields at
	 * that latest copy.
	 */
	private View addFlyGiftButton(String title, String content) {
		mFlyGiftView = LayoutInflater.from(mRefer.get()).inflate(
				R.layout.layout_news_detail_flygitf, null);
		tv_flygift_title = (TextView) mFlyGiftView
				.findViewById(R.id.tv_news_detail_flygift_title);
		tv_flygift_subTitle = (TextView) mFlyGiftView
				.findViewById(R.id.tv_news_detail_flygift_subTitle);
		btn_flygift = (ImageView) mFlyGiftView
				.findViewById(R.id.btn_news_detail_flygift);
		ImageLoader.getInstance().displayImage(
				"drawable://2130837633", btn_flygift);
		tv_flygift_title.setText(title);
		tv_flygift_subTitle.setText(content);
		btn_flygift.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens RecommandGiftActivity with no extras through the activity's own helper.
				mRefer.get().toActivity(RecommandGiftActivity.class, null);
			}
		});
		return mFlyGiftView;
	}

	private View addImageViewItem(String url, String width, String height,
			int position) {
		LinearLayout layout = new LinearLayout(mRefer.get());
		ResizeImageView v = new ResizeImageView(mRefer.get());
		// Width and height arrive as strings; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int w = Integer.valueOf(width);
		int h = Integer.valueOf(height);
		int imgWidth = (int) (mRefer.get().getResources().getDisplayMetrics().widthPixels - DensityUtil
				.dip2px(mRefer.get(), 20));
		// The image is scaled to the screen width minus 20dp while keeping its aspect ratio: on a
		// 1080 px screen at density 3.0 the width is 1020, and a 600x400 source becomes 1020 / 600
		// * 400 = 680 px tall.
		int imgHeight = (int) ((imgWidth / (float) w) * h);
		LayoutParams params = new LayoutParams(imgWidth, imgHeight);
		// For the first row this asks about position -1, which getItemViewType answers with -1, so
		// the else branch runs.
		int previus = getItemViewType(position - 1);
		// In either branch both margins end up equal to padding in pixels, 18 px at density 3.0.
		if (previus == VIEW_TYPE_IMG || previus == VIEW_TYPE_VIDEO) {
			params.topMargin = params.bottomMargin = (int) DensityUtil.dip2px(
					mRefer.get(), padding);
		} else {
			params.topMargin = (int) DensityUtil.dip2px(mRefer.get(), padding);
			params.bottomMargin = params.topMargin = (int) DensityUtil.dip2px(
					mRefer.get(), padding);
		}
		// FIT_XY stretches to the box computed above, which already keeps the source aspect ratio.
		v.setImageViewScaleType(ScaleType.FIT_XY);
		v.setImageScaleType(ImageScaleType.IN_SAMPLE_INT);
		v.setUrl(url);
		v.setLayoutParams(params);
		layout.addView(v);
		return layout;
	}

	private View addProduct(AritcleProductInfo data) {
		View pv = new ProductView(mRefer.get(), data, mCallBack);
		return pv;
	}

	/**
	 * Body text is 15sp with 3.4 px extra spacing and a 1.4 line multiplier, wrapped in a
	 * LinearLayout; titles inflate a separate layout instead.
	 */
	private View addTextItem(String content, boolean isTitle, int position) {
		View v;
		if (!isTitle) {
			LinearLayout layout = new LinearLayout(mRefer.get());
			TextView tv = new TextView(mRefer.get());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			tv.setText(content);
			tv.setTextSize(15);
			tv.setTextColor(mRefer.get().getResources()
					.getColor(R.color.textColor));
			tv.setLineSpacing(3.4f, 1.4f);
			params.topMargin = (int) DensityUtil.dip2px(mRefer.get(), padding);
			params.bottomMargin = params.topMargin = (int) DensityUtil.dip2px(
					mRefer.get(), padding);
			tv.setLayoutParams(params);
			layout.addView(tv);
			v = layout;
		} else {
			v = LayoutInflater.from(mRefer.get()).inflate(
					R.layout.layout_article_title, null);
			((TextView) v.findViewById(R.id.tv_article_title))
					.setText(content);
		}
		return v;
	}

	private View addVideoViewItem(String img, final String url,
			final int position) {
		View v = LayoutInflater.from(mRefer.get()).inflate(
				R.layout.layout_news_video_item, null);

		// Because getView inflates a new row each time, an open video window for this position is
		// pointed at the new row view so it stays attached to the visible row.
		if (mVideoWindow != null && mVideoWindow.getPosition() == position) {
			mVideoWindow.setSourceView(v);
		}

		ResizeImageView iv = (ResizeImageView) v
				.findViewById(R.id.riv_video_conver);
		int width = mRefer.get().getResources().getDisplayMetrics().widthPixels;
		// Divides before multiplying, so a 1080 px width gives 1080 / 16 = 67, then 67 * 9 = 603
		// px.
		int h = width / 16 * 9;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, h);
		int previus = getItemViewType(position - 1);
		if (previus == VIEW_TYPE_IMG || previus == VIEW_TYPE_VIDEO) {
			params.topMargin = params.bottomMargin = (int) DensityUtil.dip2px(
					mRefer.get(), padding);
		} else {
			params.topMargin = (int) DensityUtil.dip2px(mRefer.get(), padding);
			params.bottomMargin = params.topMargin = (int) DensityUtil.dip2px(
					mRefer.get(), padding);
		}
		iv.setImageViewScaleType(ScaleType.CENTER_CROP);
		iv.setBackgroundColor(Color.BLACK);
		// Only one player stays open: the previous window is closed, then a new one is anchored at
		// the clicked cover with this row's position, which is the value checked at 298.
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clicked) {
				if (mVideoWindow != null) {
					mVideoWindow.close();
				}
				mVideoWindow = new VideoWindow(mRefer.get(), clicked, position);
				mVideoWindow.setUrl(url);
				mVideoWindow.play();
			}
		});
		iv.setUrl(img);
		iv.setLayoutParams(params);

		return v;

	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public AritcleInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions return -1 instead of throwing, so addImageViewItem and
		// addVideoViewItem can query position - 1 at row 0.
		if (position < 0 || position >= mData.size()) {
			return -1;
		}
		AritcleInfo info = mData.get(position);
		// A null block, or a type outside "0" to "5", yields -1 and falls to the empty-view branch
		// in getView; text with isbold "1" becomes a title row.
		if (info != null) {
			if (info.type.equals("0")) {
				return "1".equals(info.isbold) ? VIEW_TYPE_TITLE
						: VIEW_TYPE_TEXT;
			} else if (info.type.equals("1")) {
				return VIEW_TYPE_IMG;
			} else if (info.type.equals("2")) {
				return VIEW_TYPE_VIDEO;
			} else if (info.type.equals("3")) {
				return VIEW_TYPE_FLYGIFT;
			} else if (info.type.equals("4")) {
				return VIEW_TYPE_PAY;
			} else if (info.type.equals("5")) {
				return VIEW_TYPE_AUDIO;
			}
		}
		return -1;
	}

	/**
	 * Holds the first audio view created, or null until an audio row has been built.
	 */
	public MediaView getMediaView() {
		return mMediaView;
	}

	public VideoWindow getVideoWindow() {
		return mVideoWindow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// The block is fetched before the switch, so an out-of-range position throws here rather
		// than reaching the -1 default.
		AritcleInfo info = mData.get(position);
		switch (getItemViewType(position)) {
		case VIEW_TYPE_TEXT:
			v = addTextItem(info.content, false, position);
			break;
		case VIEW_TYPE_IMG:
			v = addImageViewItem(info.content, info.width, info.height,
					position);
			break;
		case VIEW_TYPE_VIDEO:
			v = addVideoViewItem(info.poster, info.content, position);
			break;
		case VIEW_TYPE_FLYGIFT:
			v = addFlyGiftButton(info.title, info.content);
			break;
		case VIEW_TYPE_PAY:
			v = addProduct(info.data);
			break;
		case VIEW_TYPE_AUDIO:
			v = addAudioView(info.title, null, info.content, position);
			break;
		case VIEW_TYPE_TITLE:
			v = addTextItem(info.content, true, position);
			break;
		default:
			// Unrecognised types produce an empty view.
			v = new View(mRefer.get());
			break;
		}
		return v;
	}
}
