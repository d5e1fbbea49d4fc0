/*
 * There is one shared reporter whatever context is passed in. The short form fills label with an
 * empty string and sets value and params to null, which the log prints as null.
 */
package ad.mediation;

import android.content.Context;

import java.util.Map;

/**
 * Ad statistics. No upload address is named, so each report goes to the log with its name,
 * fields and time.
 */
public class AdStatsReporter {
    private static final AdStatsReporter instance = new AdStatsReporter();

    /**
     * The context is ignored.
     */
    public static AdStatsReporter getInstance(Context context) {
        return instance;
    }

    public void report(String name, String detail) {
        report(name, "", detail, null, null);
    }

    public void report(String name, String label, String detail, String value, Map params) {
        AdLog.i(AdLog.TAG, "report " + name + " label:" + label + " detail:" + detail + " value:" + value
                + " params:" + params + " time:" + System.currentTimeMillis());
    }
}
