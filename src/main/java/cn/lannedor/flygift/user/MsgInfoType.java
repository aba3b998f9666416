/*
 * Gson type token for TMsgInfo, which is used to parse the message list reply.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.TMsgInfo;

import com.google.gson.reflect.TypeToken;

class MsgInfoType extends TypeToken<TMsgInfo> {

}
