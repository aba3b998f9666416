/*
 * WeChat SDK entry point for payment callbacks. The IWXAPI built in onCreate dispatches the
 * launching intent to onReq or onResp, and onNewIntent does the same for each later intent
 * delivered to this instance.
 */
package cn.lannedor.flygift.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannedor.kit.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat pay results and forwards them as the "weixin_pay" broadcast, with the WeChat
 * error code as "data" (0 is paid). It finishes after every response.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // setIntent makes getIntent return this newest intent instead of the one that created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info("req : " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("pay resp:" + resp.getType() + " code :" + resp.errCode);
        // Other response types are only logged. The broadcast carries nothing but errCode, so
        // receivers must map that code to an outcome themselves.
        if (resp instanceof PayResp) {
            Intent intent = new Intent("cn.lannedor.flygift.user.weixin_pay");
            intent.putExtra("data", resp.errCode);
            sendBroadcast(intent);
        }
        finish();
    }
}
