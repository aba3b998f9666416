/*
 * Gson TypeToken capturing ServiceInfo, used by HotlineCallBack to parse its response.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ServiceInfo;

import com.google.gson.reflect.TypeToken;

class ServiceInfoType extends TypeToken<ServiceInfo>
{
    final HotlineCallBack hotlineCallBack;

    ServiceInfoType(HotlineCallBack hotlineCallBack) {
        this.hotlineCallBack = hotlineCallBack;
    }
}
