/*
 * Runs the loading dialog around a profile submit request and reports only failures. A failing
 * server status becomes a toast with its message, a network failure becomes a fixed network-error
 * toast, and success shows nothing.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 提交用户资料的回调：失败时提示服务器信息或网络错误
 */
class StatusCallback implements OnRequestCallBack {
    final MineActivity activity;

    StatusCallback(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        try {
            // checkStatus throws ServerException when the response carries a failing status; on
            // success nothing further happens here.
            ApiResponse.checkStatus(response);
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }
}
