/*
 * Forwards the WeChat authorization code from the broadcast's "code" extra to the binding
 * activity's onWechatLoginCode, which continues the account binding.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 绑定页面接收微信授权回调（WXEntryActivity 广播的 code），继续绑定微信
 */
class WeixinLoginReceiver2 extends BroadcastReceiver {
    final BandActivity activity;

    WeixinLoginReceiver2(BandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("code");
        // A missing or empty extra is ignored, so the binding activity is left untouched.
        if (!TextUtils.isEmpty(code)) {
            activity.onWechatLoginCode(code);
        }
    }
}
