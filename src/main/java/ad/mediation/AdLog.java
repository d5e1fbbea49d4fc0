/*
 * Thin wrappers over android.util.Log; callers pass TAG themselves, and log behaves the same as d,
 * at debug level.
 */
package ad.mediation;

import android.util.Log;

/**
 * The ad mediation log.
 */
public class AdLog {
    public static final String TAG = "inner_ad";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
