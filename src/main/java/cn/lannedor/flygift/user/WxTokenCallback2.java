/*
 * Handles a WeChat token reply in the same way as the login path, except that the stored openid is
 * left untouched. It saves the new access token, refresh token and expiry, then fetches the WeChat
 * user profile.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.WXAccessToken;

import com.android.volley.VolleyError;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.net.OnRequestCallBack;
import com.google.gson.Gson;

class WxTokenCallback2 implements OnRequestCallBack {
    final BandActivity activity;

    WxTokenCallback2(BandActivity activity) {
        this.activity = activity;
    }

    public void onComplete(String response) {
        if(this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }

        if(this.activity.isResponseOk(response)) {
            Gson gson = new Gson();
            WXAccessToken token = gson.fromJson(response, WXAccessToken.class);
            // wx_openid is not written here, yet token.openid is still passed to
            // fetchWechatUserInfo below.
            PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_token", token.access_token);
            PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_refersh_token", token.refresh_token);
            // The expiry is computed as in the login path, expires_in seconds times 1000 plus the
            // current time; for example, 3600 becomes now + 3,600,000 ms.
            PrefsHelper.getInstance(this.activity.getApplicationContext()).putString("wx_expires", token.expires_in * 1000L + System.currentTimeMillis() + "");
            this.activity.fetchWechatUserInfo(token.access_token, token.openid);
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
