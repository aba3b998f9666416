/*
 * Second step of WeChat login: shows the loading dialog while the code-for-token request runs.
 * When the response passes the activity's isResponseOk check, it parses the response with Gson,
 * saves the fields through PrefsHelper and moves on to fetchWeixinUserInfo. A network error only
 * closes the dialog.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.WXAccessToken;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.net.OnRequestCallBack;

/**
 * 微信 code 换取 access_token：保存 openid、token、refresh_token 和过期时间，再取用户信息
 */
class WxTokenCallback implements OnRequestCallBack {
    final LoginActivity activity;

    WxTokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        if (this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }
        if (this.activity.isResponseOk(response)) {
            Gson gson = new Gson();
            WXAccessToken token = gson.fromJson(response, WXAccessToken.class);
            // The fields are written before the user-info request starts, so later code can read
            // them from preferences under these keys.
            if (token != null) {
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_openid", token.openid);
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_token", token.access_token);
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_refersh_token", token.refresh_token);
                // Stores the expiry as an absolute time in epoch milliseconds, kept as a string:
                // expires_in seconds times 1000L (long arithmetic) plus the current time. For
                // example, 7200 becomes 7,200,000 ms after now.
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_expires", token.expires_in * 1000L + System.currentTimeMillis() + "");
                this.activity.fetchWeixinUserInfo(token.access_token, token.openid);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }
    }
}
