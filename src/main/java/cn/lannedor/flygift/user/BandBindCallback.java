/*
 * Handles the server reply to a request that links a QQ or WeChat login to the current user.
 * onStart shows the activity's load dialog. On success, onComplete sets the matching local flag to
 * "1", saves the user and refreshes the switches. onComplete and onError both dismiss the dialog.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.UserInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class BandBindCallback implements OnRequestCallBack {
    final BandActivity activity;
    final String platform;

    BandBindCallback(BandActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    public void onComplete(String response) {
        try {
            // A ServerException thrown here skips the flag update and the switch refresh, leaving
            // only the toast and the dialog dismissal.
            ApiResponse.checkStatus(response);
            UserInfo user = this.activity.getCurrentUser();
            if(user != null) {
                // Platform "1" sets the WeChat flag; any other value sets the QQ flag.
                if("1".equals(this.platform)) {
                    user.haswechat = "1";
                } else {
                    user.hasqq = "1";
                }

                user.save();
            }

            this.activity.updateSwitches();
        } catch (ServerException exception) {
            exception.printStackTrace();
            DialogUtils.showToast(this.activity.getActivity(), exception.getMessage());
        }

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
