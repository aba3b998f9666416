/*
 * Subclasses Gson's TypeToken so getType() yields ArrayList<AdvestInfo>, which AdListCallback
 * hands to ApiResponse for parsing.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.AdvestInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AdListTypeToken extends TypeToken<ArrayList<AdvestInfo>> {

    final AdListCallback owner;

    AdListTypeToken(AdListCallback owner) {
        this.owner = owner;
    }
}
