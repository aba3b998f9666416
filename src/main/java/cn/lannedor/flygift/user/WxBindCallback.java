/*
 * Handles a WeChat reply during binding. The load dialog is dismissed, and if isResponseOk accepts
 * the body, the body is passed unchanged to bindOauth with platform "1".
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.net.OnRequestCallBack;

class WxBindCallback implements OnRequestCallBack {
    final BandActivity activity;

    WxBindCallback(BandActivity activity) {
        this.activity = activity;
    }

    public void onComplete(String response) {
        // The dialog is dismissed before the response check, so it closes whether or not binding
        // goes ahead.
        if(this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
        }

        if(this.activity.isResponseOk(response)) {
            this.activity.bindOauth("1", response);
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
