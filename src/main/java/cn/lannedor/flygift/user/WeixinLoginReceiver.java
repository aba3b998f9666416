/*
 * Forwards the WeChat authorization code, carried in the broadcast's "code" extra, to the login
 * activity so it can continue signing in.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 接收微信授权回调（WXEntryActivity 广播的 code），继续微信登录
 */
class WeixinLoginReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    WeixinLoginReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("code");
        // A missing or empty code is dropped, so handleWeixinCode only ever receives a non-empty
        // value.
        if (!TextUtils.isEmpty(code)) {
            activity.handleWeixinCode(code);
        }
    }
}
