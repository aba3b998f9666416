// Stand-in for Xiaomi statistics' URLStatsRecorder: records HTTP events when auto-record is on, each
// passed through the app's HttpEventFilter first. Here no HTTP stack is hooked, so events arrive only
// through addHttpEvent.
package com.xiaomi.mistatistic.sdk;

import android.util.Log;

import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

public final class URLStatsRecorder {

    private static boolean autoRecord;
    private static HttpEventFilter filter;

    private URLStatsRecorder() {
    }

    public static synchronized void enableAutoRecord() {
        autoRecord = true;
    }

    public static synchronized void setEventFilter(HttpEventFilter eventFilter) {
        filter = eventFilter;
    }

    public static void addHttpEvent(HttpEvent event) {
        HttpEventFilter f;
        synchronized (URLStatsRecorder.class) {
            if (!autoRecord) {
                return;
            }
            f = filter;
        }
        HttpEvent kept = f == null ? event : f.onEvent(event);
        if (kept != null) {
            Log.d("MiStat", "http " + kept.toJSON());
        }
    }
}
