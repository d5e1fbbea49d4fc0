/*
 * Passes straight through to RandomUtils, so keys written here and keys written by RandomUtils
 * callers share one namespace.
 */
package ad.mediation;

import android.content.Context;

import mediation.RandomUtils;

/**
 * The config's preferences, kept in the one preferences file that RandomUtils reads and writes.
 */
public class Prefs {

    public static String getString(Context context, String key, String defValue) {
        return RandomUtils.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        RandomUtils.putString(context, key, value);
    }

    /**
     * The last config that a successful response stored, or "" before any.
     */
    public static String getRecentConfig(Context context) {
        return getString(context, "recently_config", "");
    }
}
