/*
 * Handles the server reply to deleting a contact from the contact detail screen. onStart shows the
 * activity's loading dialog. In onComplete, once the reply status passes, it deletes the contact
 * and its message history from the local database by tid, sets BaseActivity.last_edit_mask to the
 * current time, sets RESULT_OK, sends the delete broadcast and closes the screen. A
 * ServerException shows its message as a toast instead. The dialog is dismissed after either
 * outcome and on network errors.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.HistoryMsg;

import com.activeandroid.query.Delete;
import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 联系人详情页面删除联系人请求回调类
 *
 */
class ContactDeleteCallback implements OnRequestCallBack {
    final ContactDetailActivity activity;

    ContactDeleteCallback(ContactDetailActivity activity) {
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
            // Both deletes run only after checkStatus passes, so a rejected reply leaves local
            // rows intact.
            new Delete().from(ContcatsInfo.class).where("tid=?", activity.tid).execute();
            new Delete().from(HistoryMsg.class).where("tid=?", activity.tid).execute();
            BaseActivity.last_edit_mask = System.currentTimeMillis();
            activity.setResult(Activity.RESULT_OK);
            activity.sendBroadcast(new Intent("cn.lannedor.feili.user.delete"));
            activity.finish();
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, e.getMessage());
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
