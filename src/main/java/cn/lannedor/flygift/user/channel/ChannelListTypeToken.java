/*
 * Subclasses Gson's TypeToken so getType() returns MultipleDataInfo<ChannelInfo> with its type
 * argument kept for parsing.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.MultipleDataInfo;

import com.google.gson.reflect.TypeToken;

class ChannelListTypeToken extends TypeToken<MultipleDataInfo<ChannelInfo>> {
    final ChannelListCallback callback;

    ChannelListTypeToken(ChannelListCallback callback) {
        this.callback = callback;
    }
}
