/*
 * Gson type token for MultipleDataInfo<NewMsgInfo>; the subclass keeps the generic argument that
 * erasure would otherwise drop.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewMsgInfo;

import com.google.gson.reflect.TypeToken;

class MultipleDataType extends TypeToken<MultipleDataInfo<NewMsgInfo>> {

}
