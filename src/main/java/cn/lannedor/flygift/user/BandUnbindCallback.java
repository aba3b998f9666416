/*
 * Handles the server reply to a request that removes a linked QQ or WeChat login. onStart shows
 * the load dialog. Once the server accepts, onComplete clears the local flag and refreshes the
 * switches. onComplete and onError both close the dialog.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.UserInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class BandUnbindCallback implements OnRequestCallBack {
    final BandActivity activity;
    final String platform;

    BandUnbindCallback(BandActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /**
     * checkStatus throws ServerException for a failed status, so the local flag is cleared only
     * after the server accepts the unbind. "0" means unbound.
     */
    public void onComplete(String response) {
        try {
            ApiResponse.checkStatus(response);
            UserInfo u = this.activity.getCurrentUser();
            if(u != null) {
                // Platform "1" is WeChat; every other value, including the "2" sent for QQ, clears
                // the QQ flag.
                if("1".equals(this.platform)) {
                    u.haswechat = "0";
                } else {
                    u.hasqq = "0";
                }

                // The save happens only when a current user exists, but updateSwitches still runs
                // without one.
                u.save();
            }

            this.activity.updateSwitches();
        } catch (ServerException exception) {
            exception.printStackTrace();
            DialogUtils.showToast(this.activity.getActivity(), exception.getMessage());
        }
        // This runs after both the success path and the ServerException path, so the dialog opened
        // in onStart is closed either way.
        if(this.activity.mLoadDialog != null) {
            this.activity.mLoadDialog.dismiss();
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
