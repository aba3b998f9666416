// Stand-in for Xiaomi statistics' MiStatInterface: initialize, count events, page start/end, crash
// catcher, upload policy. Nothing leaves the device: events and page visits are counted in memory and
// written to the log (tag MiStat).
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MiStatInterface {

    private static final String TAG = "MiStat";
    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();
    private static String appId;
    private static String channel;
    private static int uploadPolicy;
    private static long uploadInterval;
    private static String currentPage;
    private static long pageStart;
    private static boolean catcherInstalled;

    private MiStatInterface() {
    }

    public static synchronized void initialize(Context context, String id, String key, String channelName) {
        appId = id;
        channel = channelName;
        Log.i(TAG, "initialize " + id + " channel " + channelName);
    }

    public static synchronized void setUploadPolicy(int policy, long interval) {
        uploadPolicy = policy;
        uploadInterval = interval;
    }

    /** Counts uncaught exceptions as events before handing them on to the previous handler. */
    public static synchronized void enableExceptionCatcher(boolean enable) {
        if (!enable || catcherInstalled) {
            return;
        }
        catcherInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                recordCountEvent("crash", e.getClass().getName());
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static synchronized void recordCountEvent(String category, String key) {
        String name = category + "/" + key;
        Integer n = COUNTS.get(name);
        COUNTS.put(name, n == null ? 1 : n + 1);
        Log.d(TAG, "event " + name + " x" + COUNTS.get(name));
    }

    public static synchronized void recordPageStart(Context context, String pageName) {
        currentPage = pageName;
        pageStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void recordPageEnd() {
        if (currentPage == null) {
            return;
        }
        Log.d(TAG, "page " + currentPage + " " + (SystemClock.elapsedRealtime() - pageStart) + " ms");
        recordCountEvent("page", currentPage);
        currentPage = null;
    }

    /** How often an event was counted in this process. */
    public static synchronized int getCount(String category, String key) {
        Integer n = COUNTS.get(category + "/" + key);
        return n == null ? 0 : n;
    }
}
