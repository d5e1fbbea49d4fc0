/*
 * init and open share the source id through preferences. init stores it only when the wall returns
 * a non-empty id, and open passes an empty string if no id was ever stored, so init needs to run
 * first.
 */
package ad.mediation;

import android.content.Context;

import com.appwall.sdk.AppWall;

import mediation.RandomUtils;

/**
 * Starts and opens the app wall SDK's market wall.
 */
public class AppWallLauncher {

    /**
     * Initialises the wall with AdConfig's appwall_appkey and keeps the source id it gives back.
     */
    public static void init(Context context) {
        String sourceId = AppWall.init(context, AdConfigManager.getInstance(context).getConfig().appwallAppKey);
        if (!StringUtils.isEmpty(sourceId)) {
            RandomUtils.putString(context, "inner_market_source_id", sourceId);
        }
    }

    public static void open(Context context) {
        AppWall.open(context, RandomUtils.getString(context, "inner_market_source_id", ""));
    }
}
