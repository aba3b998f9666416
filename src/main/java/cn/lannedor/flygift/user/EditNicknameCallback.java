/*
 * Finishes a nickname update for EditMarkActivity. On a good status it copies the current
 * markInput text into the cached userInfo, saves it and closes the screen. A server error shows
 * its own message, and a network error shows the generic network toast. The loading dialog is
 * shown at start and dismissed on both outcomes.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

class EditNicknameCallback implements OnRequestCallBack {

    final EditMarkActivity activity;

    EditNicknameCallback(EditMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String s) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        try {
            ApiResponse.checkStatus(s);
            if (activity.userInfo != null) {
                // The text is read when the reply arrives, not when the request was sent, so any
                // text edited while waiting is what gets saved.
                activity.userInfo.nickname = activity.markInput.getText().toString();
                activity.userInfo.save();
            }
            activity.finish();
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

}
