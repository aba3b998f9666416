/*
 * Gson type token for BaseTimesInfo, which is used to parse the circle header reply.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.BaseTimesInfo;

import com.google.gson.reflect.TypeToken;

class BaseTimesInfoType extends TypeToken<BaseTimesInfo> {

}
