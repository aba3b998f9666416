/*
 * Activity that the WeChat SDK opens to deliver the results of requests made by this app. onCreate
 * and onNewIntent pass the launching intent to the SDK, which calls back onReq or onResp. onResp
 * reports the outcome through broadcasts and toasts, then closes the activity.
 */
package cn.lannedor.flygift.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the new intent when this existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info("req : " + req.getType());
        // Requests coming from WeChat are only logged, with a fade transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("resp:" + resp.getType() + " code :" + resp.errCode);

        // Any error code other than the three handled here shows nothing; in every case the
        // activity then finishes.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                String code = "";
                // Only a login authorization reply carries a code; other successful replies, such
                // as a share, leave code empty and skip the login broadcast.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp respuery = ((SendAuth.Resp) resp);
                    code = respuery.code;
                }
                if(!TextUtils.isEmpty(code)) {
                    Intent intent = new Intent("cn.lannedor.feili.user.weixin");
                    // Restricting the code broadcast to this app's package keeps it from being
                    // delivered to other apps.
                    intent.setPackage(getPackageName());
                    intent.putExtra("code",code);
                    sendBroadcast(intent);
                }
                // Sent on every successful reply, even when a login code was broadcast as well.
                sendBroadcast(new Intent("cn.lannedor.flygift.user.weixin_share"));
                DialogUtils.showToastRes(getApplicationContext(),R.string.errcode_success);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                DialogUtils.showToastRes(getApplicationContext(),R.string.errcode_cancel);
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                DialogUtils.showToastRes(getApplicationContext(),R.string.errcode_deny);
                break;
            default:
                break;
        }

        finish();
    }

}
