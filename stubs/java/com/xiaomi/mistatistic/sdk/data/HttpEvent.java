// Stand-in for Xiaomi statistics' HttpEvent: one recorded HTTP request (url, time taken, status).
package com.xiaomi.mistatistic.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpEvent {

    private final String url;
    private final long timeCost;
    private final int responseCode;

    public HttpEvent(String url, long timeCost, int responseCode) {
        this.url = url;
        this.timeCost = timeCost;
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("url", url);
            o.put("cost", timeCost);
            o.put("code", responseCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
