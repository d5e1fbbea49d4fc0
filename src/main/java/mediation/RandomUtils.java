/*
 * Gives a percent draw, today's date as text, and typed get and put helpers over one private
 * shared preferences file named inner_sdk.
 */
package mediation;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Draws and the SDK's one preferences file, which Prefs shares.
 */
public class RandomUtils {
    private static final String PREFS_NAME = "inner_sdk";
    /**
     * One generator serves every draw in the process.
     */
    private static final Random random = new Random();

    /**
     * A draw from 1 to 100, so a rate of 100 always passes.
     */
    public static int randomPercent() {
        // nextInt(100) gives 0 to 99, so adding one yields 1 to 100, each with equal chance.
        return random.nextInt(100) + 1;
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every helper below reads or writes this one
        // file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a later get in the same process already sees
        // the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII whatever the device locale, and the date follows the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
