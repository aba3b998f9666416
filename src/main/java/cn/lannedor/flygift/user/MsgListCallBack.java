/*
 * Handles the contact list request on the message screen. A reply that passes the status check is
 * handed raw to startContactParse, and the load dialog closes either way. The dialog is shown only
 * while no contacts are known yet. Only the network-error path stops the swipe-refresh indicator
 * here.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class MsgListCallBack implements OnRequestCallBack {

    final CircleMsgActivity activity;

    MsgListCallBack(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.loadDialog != null && activity.contacts.size() == 0) {
            activity.loadDialog.show();
        }
    }

    @Override
    public void onComplete(String response) {
        try {
            ApiResponse.checkStatus(response);
            activity.startContactParse(response);
        } catch (ServerException e) {
            e.printStackTrace();
        }
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (activity.loadDialog != null) {
            activity.loadDialog.dismiss();
        }
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
