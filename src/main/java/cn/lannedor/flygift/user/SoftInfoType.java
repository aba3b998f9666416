/*
 * Gson TypeToken capturing SoftInfo, used by UpdateCheckCallBack to parse the version-check
 * response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.SoftInfo;

import com.google.gson.reflect.TypeToken;

class SoftInfoType extends TypeToken<SoftInfo>
{
    final UpdateCheckCallBack updateCallBack;

    SoftInfoType(UpdateCheckCallBack updateCallBack) {
        this.updateCallBack = updateCallBack;
    }
}
