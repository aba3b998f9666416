/*
 * Handles the reply to deleting one circle message, with the load dialog shown for the whole
 * request. The row at the captured position is removed from msgList only after the server status
 * check passes, and then the adapter is notified. A rejected status shows the server's message as
 * a toast; a network error just closes the dialog.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class DeleteMsgCallBack implements OnRequestCallBack {

    final CircleActivity activity;
    final int position;

    DeleteMsgCallBack(CircleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        try {
            ApiResponse.checkStatus(response);
            activity.msgList.remove(position);
            activity.notifyAdapter();
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, e.getMessage());
        }
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }
}
