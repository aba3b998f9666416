// Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** 请求标识，回应里原样带回 */
    public String transaction;

    public abstract int getType();
}
