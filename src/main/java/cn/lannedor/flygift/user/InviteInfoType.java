/*
 * Gson type token for InviteInfo, which is used to parse the invite reply.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.InviteInfo;

import com.google.gson.reflect.TypeToken;

class InviteInfoType extends TypeToken<InviteInfo> {

}
