/*
 * Handles the WeChat login response. A status other than 2 is a completed login: linked accounts
 * set the haswechat and hasqq flags, the user is saved, its id is stored in preferences and set as
 * the push alias, a login broadcast is sent and the activity finishes. Status 2 instead moves to
 * the next page, shows the first-time hint and opens the keyboard.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.view.View;

import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.bean.WXLoginInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.net.OnRequestCallBack;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;

class WxLoginCallback implements OnRequestCallBack {
	final LoginActivity activity;

	WxLoginCallback(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		try {
			ApiResponse<WXLoginInfo> resp = new ApiResponse<WXLoginInfo>(
					new WxLoginInfoTypeToken(this).getType(), result);
			WXLoginInfo wxLoginInfo = resp.parseData();

			if (wxLoginInfo != null) {
				if (wxLoginInfo.status != 2) {
					ArrayList<UserInfo.OauthInfo> oauth_info = wxLoginInfo.user.oauth;

					if (oauth_info != null) {
						// Type "1" marks WeChat and type "2" marks QQ; other types are skipped,
						// and this loop only sets flags, never clears them.
						for (UserInfo.OauthInfo oauth : oauth_info) {
							if ("1".equals(oauth.type)) {
								wxLoginInfo.user.haswechat = "1";
							}

							if ("2".equals(oauth.type)) {
								wxLoginInfo.user.hasqq = "1";
							}
						}
					}

					wxLoginInfo.user.save();

					// save user_id
					PrefsHelper prefsHelper = PrefsHelper
							.getInstance(activity.getActivity());
					prefsHelper.putString("user_id", wxLoginInfo.user.id);

					// 将用户 id 设置为小米推送的别名
					MiPushClient.setAlias(activity.getApplicationContext(),
							wxLoginInfo.user.id, null);

					activity.sendBroadcast(new Intent(
							"cn.lannedor.flygift.login"));

					activity.finish();
				} else {
					if (activity.pageScroll != null) {
						activity.pageScroll.scrollToNext();
					}

					activity.firstAlertText.setVisibility(View.VISIBLE);
					activity.showKeyboard();
				}
			}
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity.getActivity(), e.getMessage());
		}

		// The dialog closes after every outcome, including a null parse result that does nothing
		// else.
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

}
