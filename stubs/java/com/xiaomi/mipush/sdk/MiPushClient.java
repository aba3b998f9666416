// Stand-in for Xiaomi push's MiPushClient: registerPush and setAlias. No push service here: each
// command is done on this device (a registration id kept in preferences, the alias stored) and its
// result comes back to the app's PushMessageReceiver as a command result broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static final String PREFS = "mipush_standin";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).putString("app_id", appId).apply();
        }
        Log.i("MiPushStandIn", "registered " + appId);
        sendResult(context, new MiPushCommandMessage(COMMAND_REGISTER, 0, Collections.singletonList(regId)));
    }

    public static void setAlias(Context context, String alias, String category) {
        boolean ok = alias != null && alias.length() > 0;
        if (ok) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        }
        sendResult(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, ok ? 0 : 1,
                Arrays.asList(alias == null ? "" : alias)));
    }

    private static void sendResult(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
