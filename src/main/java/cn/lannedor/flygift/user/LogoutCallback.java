/*
 * Logout request callback that does all its work in onStart. It clears the stored user_id, deletes
 * every UserInfo row, shows a toast, broadcasts the logout action and finishes MineActivity.
 * onComplete and onError are empty, so the server's reply does not change the outcome.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;

import cn.lannedor.flygift.bean.UserInfo;
import com.activeandroid.query.Delete;
import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.net.OnRequestCallBack;

/**
 * 个人资料页退出登录：请求开始时即清除本地用户、广播退出并关闭页面（同设置页）
 */
class LogoutCallback implements OnRequestCallBack {
    final MineActivity activity;

    LogoutCallback(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PrefsHelper.getInstance(activity.getApplication()).putString("user_id", "");
        new Delete().from(UserInfo.class).execute();
        DialogUtils.showToastRes(activity.getActivity(), R.string.logout_success);
        activity.sendBroadcast(new Intent("cn.lannedor.flygift.logout"));
        activity.finish();
    }

    @Override
    public void onComplete(String response) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
