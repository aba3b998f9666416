/*
 * Handles a Volley error for the avatar upload: it dismisses the activity's loading dialog if one
 * exists, then shows the network-error toast, and no retry is made.
 */
package cn.lannedor.flygift.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;

/**
 * 头像上传失败：关闭加载框并提示网络错误
 */
class AvatarUploadErrorListener implements Response.ErrorListener {
    final MineActivity activity;

    AvatarUploadErrorListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }
}
