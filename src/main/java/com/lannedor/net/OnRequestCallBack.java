package com.lannedor.net;

import com.android.volley.VolleyError;

/**
 * 网络请求回调: onStart 在请求入队前调用, 之后 onComplete 或 onError 二者之一在主线程调用.
 */
public interface OnRequestCallBack {

    /** 请求开始 */
    void onStart();

    /** 请求成功, json 为响应体 */
    void onComplete(String json);

    /** 请求失败 */
    void onError(VolleyError error);
}
