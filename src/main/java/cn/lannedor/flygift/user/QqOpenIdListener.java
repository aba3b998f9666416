/*
 * Receives a QQ response, adds an openid field taken through BaseActivity.mTencent, and posts the
 * JSON as an OAuth login with type "2". Errors and cancellation do nothing.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqOpenIdListener implements IUiListener {

	@Override
	public void onError(UiError error) {

	}

	@Override
	public void onCancel() {

	}

	final LoginActivity activity;

	QqOpenIdListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onComplete(Object response) {
		if (response instanceof JSONObject) {

			JSONObject data = (JSONObject) response;

			try {
				// put replaces any openid already in the response; if it throws, the JSON is still
				// posted without the added field.
				data.put("openid", BaseActivity.mTencent.d().d());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String QQLoginData = data.toString();

			// "2" is the same type code that WxLoginCallback maps to hasqq.
			activity.postOauthLogin(QQLoginData, "2");
			Logger.info(QQLoginData);
		}
	}

}
