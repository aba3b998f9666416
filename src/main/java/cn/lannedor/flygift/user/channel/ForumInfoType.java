/*
 * Gson TypeToken subclass that captures ForumInfo as the target type for parsing a response.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ForumInfo;

import com.google.gson.reflect.TypeToken;

class ForumInfoType extends TypeToken<ForumInfo> {

    final ForumInfoCallback owner;

    ForumInfoType(ForumInfoCallback owner) {
        this.owner = owner;
    }
}
