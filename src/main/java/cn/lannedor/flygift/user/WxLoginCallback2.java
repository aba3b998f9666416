/*
 * Parses a WeChat access-token reply with Gson and stores the openid, access token, refresh token
 * and expiry in PrefsHelper. It then asks the activity to fetch the WeChat user profile with that
 * token and openid. The load dialog is shown on start and dismissed on completion or error.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.WXAccessToken;

import com.android.volley.VolleyError;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.net.OnRequestCallBack;
import com.google.gson.Gson;

class WxLoginCallback2 implements OnRequestCallBack {
    final BandActivity activity;

    WxLoginCallback2(BandActivity activity) {
        this.activity = activity;
    }

    public void onComplete(String response) {
        if(this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }

        if(this.activity.isResponseOk(response)) {
            Gson gson = new Gson();
            WXAccessToken token = gson.fromJson(response, WXAccessToken.class);
            // A null result from Gson skips both the storing and the profile fetch.
            if(token != null) {
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_openid", token.openid);
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_token", token.access_token);
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_refersh_token", token.refresh_token);
                // The expiry is stored as an absolute time in epoch milliseconds, written as a
                // string. For example, expires_in 7200 received at time T gives T + 7,200,000.
                PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_expires", token.expires_in * 1000L + System.currentTimeMillis() + "");
                this.activity.fetchWechatUserInfo(token.access_token, token.openid);
            }
        }

    }

    public void onError(VolleyError error) {
        if(this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }

    }

    public void onStart() {
        if(this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.show();
        }

    }
}
