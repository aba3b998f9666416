/*
 * Performs the local logout for SettingActivity in onStart, as soon as the request starts, without
 * waiting for a response. onComplete and onError do nothing.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;

import cn.lannedor.flygift.bean.UserInfo;

import com.activeandroid.query.Delete;
import com.android.volley.VolleyError;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.PrefsHelper;

class LogoutCallBack implements OnRequestCallBack
{
    final SettingActivity activity;

    LogoutCallBack(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The stored user_id is blanked and every UserInfo row is deleted before the
        // cn.lannedor.flygift.logout broadcast is sent and the activity finishes.
        PrefsHelper.getInstance(activity.getApplication()).putString("user_id", "");
        new Delete().from(UserInfo.class).execute();
        DialogUtils.showToastRes(activity.getActivity(), R.string.logout_success);
        Intent intent = new Intent("cn.lannedor.flygift.logout");
        activity.sendBroadcast(intent);
        activity.finish();
    }

    @Override
    public void onComplete(String source) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
