/*
 * Finishes the save of a remark (the mask string) for EditMarkActivity. On a good status it
 * records the edit time in BaseActivity.last_edit_mask, updates and saves the cached contact, and
 * hands the mask back to the caller as a RESULT_OK extra under "data". It then finishes the screen
 * and broadcasts the edit_remark action. A ServerException leaves the screen open and shows its
 * message as a toast.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lannedor.flygift.app.BaseActivity;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

class EditMarkSaveCallback implements OnRequestCallBack {

    final EditMarkActivity activity;
    /**
     * The remark text that was sent; it is kept here so the success path stores and returns
     * exactly the submitted value.
     */
    final String mask;

    EditMarkSaveCallback(EditMarkActivity activity, String mask) {
        this.activity = activity;
        this.mask = mask;
    }

    @Override
    public void onComplete(String s) {
        // Dismissed before the status check, so the dialog never stays up on a server error.
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        try {
            // Throws ServerException on a failure status, which skips every step below.
            ApiResponse.checkStatus(s);
            BaseActivity.last_edit_mask = System.currentTimeMillis();
            if (activity.contactInfo != null) {
                activity.contactInfo.mask = mask;
                activity.contactInfo.save();
            }
            // 返回结果并关闭界面
            Bundle bundle = new Bundle();
            bundle.putString("data", mask);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);

            // finish() only schedules the close, so the activity can still send the broadcast
            // afterwards.
            activity.finish();
            //发送结束广播
            Intent mIntent = new Intent("cn.lannedor.feili.user.edit_remark");
            activity.sendBroadcast(mIntent);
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
