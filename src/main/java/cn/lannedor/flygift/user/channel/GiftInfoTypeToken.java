/*
 * Subclasses Gson's TypeToken so getType() yields FlyGiftInfo for ApiResponse parsing.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.google.gson.reflect.TypeToken;

class GiftInfoTypeToken extends TypeToken<FlyGiftInfo> {
    final GiftInfoTask owner;

    GiftInfoTypeToken(GiftInfoTask owner) {
        this.owner = owner;
    }
}
