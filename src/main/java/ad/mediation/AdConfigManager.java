/*
 * The assets file is read and bound once, on the first getInstance call, and every later caller
 * shares the same AdConfig. The getters only pick values out of it. The singleton is built with
 * the application context, so it keeps no activity alive.
 */
package ad.mediation;

import android.content.Context;

import org.json.JSONObject;

/**
 * Serves the ad config bound from the bundled ad_config.json.
 */
public class AdConfigManager {
    private static AdConfigManager instance;
    private final AdConfig config;

    private AdConfigManager(Context context) {
        try {
            // A missing or malformed file fails as an IllegalStateException from getInstance;
            // instance stays null, so the next call tries again.
            config = JsonBinder.bind(new JSONObject(StreamReader.readString(context.getAssets().open("ad_config.json"))), AdConfig.class);
        } catch (Exception e) {
            throw new IllegalStateException("ad_config.json can't be read", e);
        }
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }

    public String getTencentAppId() {
        return config.tencentAppKey;
    }

    /**
     * How long a filled ad stays in the cache, in milliseconds.
     */
    public long getCacheTime() {
        // Without an sdk config section the cache time is 0, so a filled ad becomes stale as soon
        // as the clock moves on.
        return config.sdkConfig == null ? 0 : config.sdkConfig.tencentLifetime;
    }

    public AdSlotConfig getSlotConfig(String slotId) {
        if (config.adSlotConfigs != null) {
            for (AdSlotConfig slot : config.adSlotConfigs) {
                // Returns the first slot with a matching id; slots with a null id never match, and
                // null means there is no such slot.
                if (slot.slotId != null && slot.slotId.equals(slotId)) {
                    return slot;
                }
            }
        }
        return null;
    }
}
