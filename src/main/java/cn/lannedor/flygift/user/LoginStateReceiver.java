/*
 * Broadcast receiver that reloads the channel in ChannelDetailActivity when the
 * cn.lannedor.flygift.login action arrives.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.kit.Logger;

class LoginStateReceiver extends BroadcastReceiver {
    final ChannelDetailActivity activity;

    LoginStateReceiver(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str_action = intent.getAction();
        if("cn.lannedor.flygift.login".equals(str_action)) {
            Logger.info("action:cn.lannedor.flygift.login");
            // Nothing is reloaded until a channel id is known; the cached channel is set to null
            // before loadChannel runs.
            if(this.activity.channelId != null) {
                this.activity.channel = null;
                this.activity.loadChannel();
            }
        }
    }
}
