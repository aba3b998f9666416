/*
 * Subclasses Gson's TypeToken so getType() yields MultipleDataInfo<SubjectInfo>, which
 * SpecListCallback hands to ApiResponse for parsing.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.SubjectInfo;

import com.google.gson.reflect.TypeToken;

class SpecListTypeToken extends TypeToken<MultipleDataInfo<SubjectInfo>> {

    final SpecListCallback owner;

    SpecListTypeToken(SpecListCallback owner) {
        this.owner = owner;
    }
}
