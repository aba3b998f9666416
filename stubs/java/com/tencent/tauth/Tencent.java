// Stand-in for the QQ SDK's Tencent entry point, with the obfuscated member names the app calls:
// a(Activity) QQ available, b() session valid, a(Activity, scope, listener) sign in,
// a(token, expiresIn) / a(openid) set the session, d() the QQToken, a(Activity, Bundle, listener) share
// to QQ, b(Activity, Bundle, listener) share to Qzone, a(requestCode, resultCode, Intent) and
// a(Intent, listener) for onActivityResult. There is no QQ app here: sign-in answers this device's
// own openid with a fresh token, a share with complete parameters completes; both come back on the
// main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Tencent {

    private static final String TAG = "QQStandIn";
    private static final String PREFS = "qq_standin";
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private static final Map<String, Tencent> INSTANCES = new HashMap<String, Tencent>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;
    private final Context context;
    private final QQToken token;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
        this.token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Tencent t = INSTANCES.get(appId);
        if (t == null || t.context != app) {
            t = new Tencent(appId, app);
            INSTANCES.put(appId, t);
        }
        return t;
    }

    /** Whether QQ can take a sign-in or share request on this device. */
    public boolean a(Activity activity) {
        return activity != null;
    }

    /** Whether a signed-in session (token, openid, not expired) is set. */
    public boolean b() {
        return token.isSessionValid();
    }

    public QQToken d() {
        return token;
    }

    public void a(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void a(String openId) {
        token.setOpenId(openId);
    }

    /** Signs in: the listener gets {ret, openid, access_token, pay_token, expires_in, msg}. */
    public int a(Activity activity, String scope, final b_2 listener) {
        final JSONObject result = new JSONObject();
        try {
            String accessToken = randomHex(16);
            result.put("ret", 0);
            result.put("openid", openId());
            result.put("access_token", accessToken);
            result.put("pay_token", randomHex(16));
            result.put("expires_in", String.valueOf(EXPIRES_IN));
            result.put("scope", scope == null ? "all" : scope);
            result.put("msg", "");
            token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
            token.setOpenId(result.getString("openid"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "login " + appId + " openid " + token.d());
        deliver(listener, result, null);
        return 0;
    }

    /** Shares to QQ: needs a title and a target url. */
    public int a(Activity activity, Bundle params, b_2 listener) {
        return share("qq", params, listener);
    }

    /** Shares to Qzone: needs a title and a target url. */
    public int b(Activity activity, Bundle params, b_2 listener) {
        return share("qzone", params, listener);
    }

    /** onActivityResult hook: answers are delivered directly, so there is nothing waiting here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void a(Intent data, b_2 listener) {
        // 结果已直接交给监听器
    }

    private int share(String target, Bundle params, b_2 listener) {
        if (params == null || TextUtils.isEmpty(params.getString("title"))
                || TextUtils.isEmpty(params.getString("targetUrl"))) {
            deliver(listener, null, new UiError(-6, "传入参数有误!", target));
            return -6;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("target", target);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "share to " + target + ": " + params.getString("targetUrl"));
        deliver(listener, result, null);
        return 0;
    }

    private void deliver(final b_2 listener, final Object result, final UiError error) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(result);
                }
            }
        });
    }

    /** This device's QQ user for the app id: made once, kept in preferences. */
    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid_" + appId;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = randomHex(16).toUpperCase();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
