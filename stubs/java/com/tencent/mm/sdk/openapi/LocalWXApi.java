// Part of the WeChat SDK stand-in (no counterpart the app names): plays the WeChat app on this device.
// sendReq records the request and comes back the way WeChat does, by opening the app's
// <package>.wxapi.WXEntryActivity with the answer in the intent: sign-in gets a fresh one-time code,
// a share succeeds, a payment is never made (the user cancels it; the answer goes to
// <package>.wxapi.WXPayEntryActivity when the app has one). handleIntent turns that intent back into
// the response for the handler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalWXApi implements IWXAPI {

    private static final String TAG = "WXApiStandIn";
    private static final String EXTRA_TYPE = "wxstandin_type";
    private static final String EXTRA_ERR = "wxstandin_errcode";
    private static final String EXTRA_TRANSACTION = "wxstandin_transaction";
    private static final String EXTRA_CODE = "wxstandin_code";
    private static final String EXTRA_STATE = "wxstandin_state";
    private static final String EXTRA_PREPAY_ID = "wxstandin_prepay_id";
    private static final String EXTRA_EXT_DATA = "wxstandin_ext_data";
    private static final int MAX_RECORDED = 50;

    /** Requests sent so far in this process, oldest first. */
    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private String appId;

    LocalWXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static List<BaseReq> sentRequests() {
        synchronized (SENT) {
            return new ArrayList<BaseReq>(SENT);
        }
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        Log.i(TAG, "registerApp " + appId);
        return appId != null;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always reports WeChat as installed, whereas the WeChat SDK's isWXAppInstalled checks for
        // the WeChat app on the device.
        return true;
    }

    /**
     * Unlike the WeChat SDK, this never hands the request to WeChat: it answers at once by
     * starting the app's own wxapi entry activity with the result as extras, so false here means
     * no such activity resolved rather than a refusal by WeChat.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || context == null) {
            return false;
        }
        synchronized (SENT) {
            SENT.add(req);
            if (SENT.size() > MAX_RECORDED) {
                SENT.remove(0);
            }
        }
        Intent answer = entryIntent(req instanceof PayReq ? "WXPayEntryActivity" : "WXEntryActivity");
        if (answer == null && req instanceof PayReq) {
            answer = entryIntent("WXEntryActivity");
        }
        if (answer == null) {
            Log.w(TAG, "no wxapi entry activity in " + context.getPackageName());
            return false;
        }
        answer.putExtra(EXTRA_TYPE, req.getType());
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            // 用户在微信里同意授权：带回一次性 code
            answer.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
            // The code is 32 random hex characters made on this device, not one issued by WeChat.
            answer.putExtra(EXTRA_CODE, newCode());
            answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            answer.putExtra(EXTRA_ERR, share.message != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED);
        } else if (req instanceof PayReq) {
            // 不会真的付款：按用户取消支付回应
            PayReq pay = (PayReq) req;
            // Every payment is answered as cancelled by the user, so a PayResp from here never
            // reports ERR_OK.
            answer.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            answer.putExtra(EXTRA_EXT_DATA, pay.extData);
        } else {
            answer.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM);
        }
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i(TAG, "sendReq type " + req.getType() + " app " + appId);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == SendAuth.TYPE) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else if (type == SendMessageToWX.TYPE) {
            resp = new SendMessageToWX.Resp();
        } else if (type == PayReq.TYPE) {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            pay.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            resp = pay;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private Intent entryIntent(String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".wxapi." + activityName));
        return context.getPackageManager().resolveActivity(intent, 0) == null ? null : intent;
    }

    private static String newCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
