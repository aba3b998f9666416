/*
 * Handles the reply to a delete-contact request sent from the contact more screen. A loading
 * dialog is shown at start. When the reply status passes, the stored contact row is removed, a
 * delete-contacts broadcast is sent and the screen closes. A ServerException shows its message as
 * a toast, and the dialog is dismissed after either outcome and on network errors.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;

import cn.lannedor.flygift.bean.ContcatsInfo;

import com.activeandroid.query.Delete;
import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 联系人更多页面删除联系人请求回调类
 *
 */
class ContactMoreDeleteCallback implements OnRequestCallBack {
    final ContactMoreActivity activity;

    ContactMoreDeleteCallback(ContactMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.show();
        }
    }

    @Override
    public void onComplete(String s) {
        try {
            ApiResponse.checkStatus(s);
            // Rows are matched by _id against contactId here, unlike the tid match used by
            // ContactDeleteCallback.
            new Delete().from(ContcatsInfo.class).where("_id=?", activity.contactId).execute();
            Intent intent = new Intent("cn.lannedor.feili.user.delete.contacts");
            activity.sendBroadcast(intent);
            activity.finish();
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onError(VolleyError e) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

} // end class
