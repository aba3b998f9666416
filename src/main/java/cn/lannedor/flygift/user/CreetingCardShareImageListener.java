/*
 * Image loading listener used for WeChat sharing. Once the card's share image has loaded, the
 * bitmap is passed to ShareHelper.shareWebpageToSession on the given WeChat API instance, along
 * with the card's share title, content and link.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.view.View;

import cn.lannedor.flygift.bitmap.ShareHelper;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 贺卡分享图片监听器类
 * 
 * 
 */
class CreetingCardShareImageListener extends SimpleImageLoadingListener {
	final CreetingCardShareItemListener outer;
	final IWXAPI api;

	CreetingCardShareImageListener(CreetingCardShareItemListener outer, IWXAPI api) {
		this.outer = outer;
		this.api = api;
	}

	/**
	 * Only completion is overridden, so a failed or cancelled load shares nothing.
	 */
	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		super.onLoadingComplete(s, view, bitmap);
		ShareHelper.shareWebpageToSession(
				api,
				outer.activity.cardInfo.sharetitle,
				outer.activity.cardInfo.sharecontent,
				outer.activity.cardInfo.shareurl,
				bitmap);
	}

} // end class
