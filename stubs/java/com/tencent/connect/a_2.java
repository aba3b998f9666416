// Stand-in for the QQ SDK's user-info class (its UserInfo) under the obfuscated name the app writes,
// com.tencent.connect.a_2: a(listener) reads the signed-in QQ user's profile (get_user_info) for a
// QQToken. There is no QQ server here: the profile is this device's QQ user, named from its openid;
// without a valid session the listener gets an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.UiError;
import com.tencent.tauth.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private final QQToken token;
    private final Handler main = new Handler(Looper.getMainLooper());

    public a_2(Context context, QQToken token) {
        this.token = token;
    }

    public void a(final b_2 listener) {
        if (listener == null) {
            return;
        }
        final boolean valid = token != null && token.isSessionValid();
        final JSONObject info = new JSONObject();
        if (valid) {
            String openId = token.d();
            try {
                info.put("ret", 0);
                info.put("msg", "");
                info.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
                info.put("gender", "男");
                info.put("figureurl_qq_1", "");
                info.put("figureurl_qq_2", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onComplete(info);
                } else {
                    listener.onError(new UiError(100030, "请先登录", null));
                }
            }
        });
    }
}
