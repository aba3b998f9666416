/*
 * Fetches the registration agreement and opens it in WebViewActivity. The page title is the
 * user_agent string and the page data is the data.reg field of the response. The dialog shown in
 * onStart closes as soon as any response arrives, before parsing.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterAgreementCallback implements OnRequestCallBack {

	final LoginActivity activity;

	RegisterAgreementCallback(LoginActivity loginActivity) {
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
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}

		try {
			ApiResponse.checkStatus(result);

			// A malformed body or a missing data or reg key is only logged, so nothing visible
			// happens for the user.
			try {
				JSONObject data = new JSONObject(result).getJSONObject("data");

				Bundle bundle = new Bundle();
				bundle.putString("webViewActivity:title",
						activity.getString(R.string.user_agent));
				bundle.putString("webViewActivity:data",
						data.getString("reg"));

				activity.toActivity(WebViewActivity.class, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (ServerException e) {
			e.printStackTrace();
			// Server errors show their message as a toast.
			DialogUtils.showToast(activity, e.getMessage());
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

}
