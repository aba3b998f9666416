/*
 * Volley POST that holds upload parts in two name-keyed maps, read through the getters, decodes
 * the reply body as a string, and sends both success and failure to one OnRequestCallBack.
 */
package com.lannedor.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传请求: 由 MultiPartStack 以 multipart/form-data 发送文件与文本字段.
 */
public class MultiPartRequest extends Request<String> {

    private final Map<String, File> fileUploads = new HashMap<String, File>();
    private final Map<String, String> stringUploads = new HashMap<String, String>();
    private final OnRequestCallBack mListener;

    public MultiPartRequest(String url, OnRequestCallBack listener) {
        // No Volley error listener is passed; deliverError is overridden so failures reach
        // mListener instead.
        super(Method.POST, url, null);
        mListener = listener;
    }

    public void addFileUpload(String name, File file) {
        // Adding a second part under the same name replaces the first, because parts are keyed by
        // name in a HashMap.
        fileUploads.put(name, file);
    }

    public void addStringUpload(String name, String value) {
        stringUploads.put(name, value);
    }

    public Map<String, File> getFileUploads() {
        // Returns the live map, not a copy, so a caller's changes alter what this request sends.
        return fileUploads;
    }

    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    public OnRequestCallBack getListener() {
        return mListener;
    }

    /** null: MultiPartStack 不另设 Content-Type, 由 multipart 实体带上 boundary. */
    @Override
    public String getBodyContentType() {
        return null;
    }

    /** 与 NetworkRequest 相同: 带上最近一次收到的 msession, 服务器据此识别用户. */
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, and the header is left out entirely while no session ID
        // is known.
        Map<String, String> headers = new HashMap<String, String>();
        if (NetworkRequest.getSessionID() != null) {
            headers.put("msession", NetworkRequest.getSessionID());
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset from the response headers, which Volley's parser sets to ISO-8859-1
            // when none is given; only an unsupported charset name falls back to the platform
            // default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onComplete(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }
}
