/*
 * A full-screen share dialog with four targets (WeChat session, WeChat moments, QQ and Qzone), all
 * routed through one click listener. onCreate builds the view with every target hidden, then
 * creates the WeChat and QQ SDK handles. Each show plays a staggered slide-and-fade entrance.
 * Sharing reads shareInfo: if it carries a bitmapUrl, the image is loaded first and an image
 * listener continues the share. Otherwise a web page is shared directly through ShareHelper.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.lannedor.flygift.bean.ShareInfo;
import cn.lannedor.flygift.bitmap.ShareHelper;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.Logger;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareDialog extends Dialog {

	protected Tencent tencentApi = null;
	protected IWXAPI wxApi = null;
	Activity activity = null;
	private LinearLayout weixinLayout;
	private LinearLayout qqLayout;
	private LinearLayout qzoneLayout;
	private LinearLayout quanLayout;
	ShareInfo shareInfo = null;
	/**
	 * Created with the field initializers, before onCreate, so it exists when initView attaches
	 * it.
	 */
	View.OnClickListener clickListener = new ShareDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initSdks();
	}

	/**
	 * 进场动画
	 */
	private AnimatorSet createEnterAnimator(View view) {
		AnimatorSet set = new AnimatorSet();
		// Moves from 200dp below the resting spot to 20dp above it while fading in over 300ms. The
		// 200ms part then settles it back to 0, so one button takes 500ms in all.
		ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(view, "translationY",DensityUtil.dip2px(getContext(), 200), -DensityUtil.dip2px(getContext(), 20));
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(view, "translationY",-DensityUtil.dip2px(getContext(), 20), 0f);
		enterAnimator.setDuration(300);
		alphaAnimator.setDuration(300);
		exitAnimator.setDuration(200);
		set.play(enterAnimator).with(alphaAnimator).before(exitAnimator);
		return set;
	}

	public ShareDialog(Activity activity) {
		super(activity, R.style.Mydialog);
		this.activity = activity;
	}
	
	/**
	 * Images are loaded in memory and disk cache, with EXIF rotation applied and subsampled by
	 * whole-number factors. RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
	 */
	public static DisplayImageOptions buildDisplayOptions(){
		DisplayImageOptions.Builder buider = new DisplayImageOptions.Builder();
		buider.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		buider.cacheInMemory(true);
		buider.cacheOnDisk(true);
		buider.considerExifParams(true);
		buider.bitmapConfig(Bitmap.Config.RGB_565);
		return buider.build();
	}
	
	private void initView() {
		View shareView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_dialog, null);
		weixinLayout = (LinearLayout) shareView.findViewById(R.id.ll_share_weixin);
		quanLayout = (LinearLayout) shareView.findViewById(R.id.ll_share_quan);
		qqLayout = (LinearLayout) shareView.findViewById(R.id.ll_share_qq);
		qzoneLayout = (LinearLayout) shareView.findViewById(R.id.ll_share_qzone);
		quanLayout.setOnClickListener(clickListener);
		qzoneLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		setContentView(shareView);
		this.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Makes the dialog window fill the screen. Touches on the root view then go to
		// ShareDialogTouchListener.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setAttributes(wl);
		shareView.setOnTouchListener(new ShareDialogTouchListener(this));
		// Buttons start fully transparent so they stay invisible until the entrance animation
		// fades them in.
		ViewHelper.setAlpha(quanLayout, 0f);
		ViewHelper.setAlpha(qzoneLayout, 0f);
		ViewHelper.setAlpha(qqLayout, 0f);
		ViewHelper.setAlpha(weixinLayout, 0f);
	}
	
	private void playEntranceAnimation() {
		AnimatorSet set = new AnimatorSet();
		AnimatorSet weixinAnimator = createEnterAnimator(weixinLayout);
		AnimatorSet quanAnimator = createEnterAnimator(quanLayout);
		// Start delays step by 100ms (0, 100, 200, 300), so the last button finishes at 300 + 500
		// = 800ms.
		quanAnimator.setStartDelay(100);
		AnimatorSet qqAnimator = createEnterAnimator(qqLayout);
		qqAnimator.setStartDelay(200);
		AnimatorSet qzoneAnimator = createEnterAnimator(qzoneLayout);
		qzoneAnimator.setStartDelay(300);
		set.play(weixinAnimator).with(quanAnimator).with(qqAnimator).with(qzoneAnimator);
		set.start();
	}

	/**
	 * Without a bitmapUrl the page is shared to a WeChat session with no thumbnail. When shareInfo
	 * is null nothing happens. wxApi is set only in onCreate, so these share methods need the
	 * dialog to have been created first.
	 */
	final void shareBitmapToWeb() {
		if(this.shareInfo != null && !TextUtils.isEmpty(shareInfo.bitmapUrl)){
			ImageLoader.getInstance().loadImage(this.shareInfo.bitmapUrl, buildDisplayOptions(), new ShareQzoneImageListener(this));
		}else if(this.shareInfo != null){
			ShareHelper.shareWebpageToSession(wxApi, shareInfo.title, shareInfo.msg, shareInfo.url, null);
		}
		
	}

	final void shareLinkToWeb() {
		if(this.shareInfo != null && !TextUtils.isEmpty(shareInfo.bitmapUrl)){
			ImageLoader.getInstance().loadImage(this.shareInfo.bitmapUrl, buildDisplayOptions(), new ShareImageListener(this));
		}else if(this.shareInfo != null){
			ShareHelper.shareWebpageToTimeline(wxApi, shareInfo.title, shareInfo.msg, shareInfo.url, null);
		}
	}

	public void initSdks() {
		// The WeChat handle is registered with the app id right after creation, before it is used
		// for sharing.
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
		// null is accepted; the share methods then do nothing.
		if(this.shareInfo != null ){
			Logger.info("--------------share info--------------");
			Logger.info("title:"+shareInfo.title);
			Logger.info("msg:"+shareInfo.msg);
			Logger.info("bitmapUrl:"+shareInfo.bitmapUrl);
			Logger.info("url:"+shareInfo.url);
			Logger.info("/--------------share info--------------/");
		}
	}
	
	@Override
	public void show() {
		try {
			// Any exception from showing the window is dropped, and the entrance animation is then
			// skipped.
			super.show();
			playEntranceAnimation();
		} catch (Exception e) {
		}
		
	}
	@Override
	public void dismiss() {
		try {
			// Any exception from dismissing the window is dropped.
			super.dismiss();
		} catch (Exception e) {
		}
	}

}
