/*
 * Each of the three IUiListener callbacks only writes one log line through Logger, with the
 * response or UiError appended to the text; none of them changes any state.
 */
package cn.lannedor.flygift.bitmap;

import com.lannedor.kit.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 登录 / 分享回调的默认实现: 只记录日志, 子类按需覆盖.
 */
public class BaseUiListener implements IUiListener {

	public BaseUiListener() {
	}

	@Override
	public void onComplete(Object response) {
		Logger.info("qq ui complete: " + response);
	}

	@Override
	public void onError(UiError error) {
		Logger.info("qq ui error: " + error);
	}

	@Override
	public void onCancel() {
		Logger.info("qq ui cancel");
	}
}
