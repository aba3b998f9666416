/*
 * Captures ChannelInfo as a run-time Type so ChannelInfoCallback2 can tell ApiResponse what to
 * parse the response into.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ChannelInfo;

import com.google.gson.reflect.TypeToken;

class ChannelInfoTypeToken extends TypeToken<ChannelInfo> {
    final ChannelInfoCallback2 callback;

    ChannelInfoTypeToken(ChannelInfoCallback2 callback) {
        this.callback = callback;
    }
}
