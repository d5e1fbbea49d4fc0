/*
 * Measures the time between config requests by replacing the stored timestamp on each call.
 */
package ad.mediation;

import android.content.Context;

import mediation.RandomUtils;

/**
 * Request timing kept in preferences.
 */
public class HttpUtils {

    /**
     * The milliseconds since the previous config request, 0 on the first; this request's time is
     * kept for the next.
     */
    public static long getIntervalTime(Context context) {
        long now = System.currentTimeMillis();
        // The first call has no stored time, so the default is now and the result is 0; for
        // example, calls at 1000 ms and 61000 ms return 0 and then 60000.
        long last = RandomUtils.getLong(context, "last_config_request_time", now);
        RandomUtils.putLong(context, "last_config_request_time", now);
        return now - last;
    }
}
