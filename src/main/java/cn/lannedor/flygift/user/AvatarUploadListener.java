/*
 * Dismisses the loading dialog first, then reads the upload reply. Status 1 passes data to
 * saveAvatar, any other status shows msg, and a reply that is not JSON shows the network-error
 * toast.
 */
package cn.lannedor.flygift.user;

import com.android.volley.Response;
import com.lannedor.kit.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传成功：data 为新头像地址，保存到本地用户并显示
 */
class AvatarUploadListener implements Response.Listener<String> {
    final MineActivity activity;

    AvatarUploadListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("status") == 1) {
                activity.saveAvatar(object.optString("data"));
            } else {
                DialogUtils.showToast(activity.getActivity(), object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
        }
    }
}
