/*
 * Writes logs to android.util.Log at debug, info, verbose and error levels, under the fixed tag
 * kitlog or a tag the caller supplies. A message is written when the global enabled switch is on
 * or when its per-level flag is set. The per-level flags are private, start false and are never
 * changed here, so in practice enabled alone decides. Each method returns Log's result, or 0 when
 * nothing was written.
 */
package com.lannedor.kit;

public final class Logger {
    public static final String TAG = "kitlog";
    /**
     * Public and mutable, so it can be written directly or through setEnabled.
     */
    public static boolean enabled = true;

    private static boolean debugEnabled = false;

    private static boolean verboseEnabled = false;

    private static boolean infoEnabled = false;

    private static boolean warnEnabled = false;

    private static boolean errorEnabled = false;

    public static int debug(String message) {
        if (enabled || debugEnabled) {
            return android.util.Log.d(TAG, message);
        }
        return 0;
    }

    public static int debugWithTag(String tag,String message) {
        if (enabled || debugEnabled) {
            return android.util.Log.d(tag, message);
        }
        return 0;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static int info(String message) {
        if (enabled || infoEnabled)
            return android.util.Log.i(TAG, message);
        return 0;
    }
    public static int infoWithTag(String tag, String message) {
        if (enabled || infoEnabled)
            return android.util.Log.i(tag, message);
        return 0;
    }

    public static int verbose(String message) {
        if (enabled || verboseEnabled)
            return android.util.Log.v(TAG, message);
        return 0;
    }

    public static int errorWithTag(String tag,String message) {
        if (enabled || errorEnabled)
            return android.util.Log.e(tag, message);
        return 0;
    }

    public static int error(String message) {
        if (enabled || errorEnabled)
            return android.util.Log.e(TAG, message);
        return 0;
    }

}
