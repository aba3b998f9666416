/*
 * Listener for the QQ share result. A cancel finishes the greeting card activity. An error or a
 * success is only logged and leaves the screen open.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bitmap.BaseUiListener;

import com.lannedor.kit.Logger;
import com.tencent.tauth.UiError;

/**
 * qq分享结果处理类
 * 
 * 
 */
class CreetingCardQqShareListener extends BaseUiListener {

	final CreetingCardActivity activity;

	CreetingCardQqShareListener(CreetingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Logger.info("send msg qq cancel!");
		activity.finish();
	}

	@Override
	public void onError(UiError error) {
		Logger.info("send msg qq error!");
	}

	@Override
	public void onComplete(Object o) {
		Logger.info("send msg qq success!");
	}
} // end class
