/*
 * QQ login listener that passes a JSONObject response to BaseActivity.initOpenidAndToken and then
 * has LoginActivity fetch the QQ user info. Errors and cancellation are ignored.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginSuccessListener implements IUiListener {

	final LoginActivity activity;

	QqLoginSuccessListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onError(UiError error) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object response) {
		if (response instanceof JSONObject) {
			BaseActivity.initOpenidAndToken((JSONObject) response);
			activity.fetchQqUserInfo();
		}
	}

}
