/*
 * Last WeChat step before the server login: wraps the user-info request in the loading dialog.
 * When isResponseOk accepts the reply, it hands the unmodified JSON to postOauthLogin.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.net.OnRequestCallBack;

/**
 * 微信用户信息回调：原样交给服务器第三方登录（type "1" 为微信）
 */
class WxUserInfoCallback implements OnRequestCallBack {
    final LoginActivity activity;

    WxUserInfoCallback(LoginActivity activity) {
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
            // The dialog is dismissed before the check, so it closes whether or not the login
            // continues.
            this.activity.mLoadDialog.dismiss();
        }
        if (this.activity.isResponseOk(response)) {
            this.activity.postOauthLogin(response, "1");
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }
    }
}
