/*
 * Plain data holders for the remote mediation configuration. They cover global timing and refresh
 * values, per-network app keys, per-network status flags and lifetimes in SdkConfig, the list of
 * ad slots, rewarded-video accounts and interstitial settings. Every field is public and carries a
 * @JsonKey naming the external key it is tied to, and the key often differs from the Java name, as
 * with refresh_frequence and refreshFrequency. The nested classes are inner, not static, so any
 * instance of them must be created through an enclosing AdConfig instance. No logic lives here;
 * callers read the fields directly.
 */
package ad.mediation;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
    @JsonKey(name = "day_mod_time")
    public String dayModTime;
    @JsonKey(name = "night_mod_time")
    public String nightModTime;

    /**
     * The key is spelled refresh_frequence, unlike the field name; keep the annotation text as
     * written when renaming the field.
     */
    @JsonKey(name = "refresh_frequence")
    public float refreshFrequency;
    @JsonKey(name = "refresh_cache_by_batterystatus")
    public float refreshCacheByBatteryStatus;

    @JsonKey(name = "inmobi_appkey")
    public String inmobiAppKey;
    @JsonKey(name = "appwall_appkey")
    public String appwallAppKey;
    @JsonKey(name = "inneractive_appkey")
    public String inneractiveAppKey;
    @JsonKey(name = "tencent_appkey")
    public String tencentAppKey;
    @JsonKey(name = "segment_id")
    public float segmentId;
    @JsonKey(name = "SDK_Config")
    public SdkConfig sdkConfig;

    /**
     * Pairs a boolean status with a long lifetime for each network, except loopme, which has a
     * status here but no lifetime field.
     */
    public class SdkConfig {
        @JsonKey(name = "inmobi_status")
        public boolean inmobiStatus;
        @JsonKey(name = "inmobi_lifetime")
        public long inmobiLifetime;
        @JsonKey(name = "admob_status")
        public boolean admobStatus;
        @JsonKey(name = "admob_lifetime")
        public long admobLifetime;
        @JsonKey(name = "loopme_status")
        public boolean loopmeStatus;
        @JsonKey(name = "applovin_status")
        public boolean applovinStatus;
        @JsonKey(name = "applovin_lifetime")
        public long applovinLifetime;
        @JsonKey(name = "mopub_status")
        public boolean mopubStatus;
        @JsonKey(name = "mopub_lifetime")
        public long mopubLifetime;
        @JsonKey(name = "mytarget_status")
        public boolean mytargetStatus;
        @JsonKey(name = "mytarget_lifetime")
        public long mytargetLifetime;
        @JsonKey(name = "facebook_status")
        public boolean facebookStatus;
        @JsonKey(name = "facebook_lifetime")
        public long facebookLifetime;
        @JsonKey(name = "tencent_status")
        public boolean tencentStatus;
        @JsonKey(name = "tencent_lifetime")
        public long tencentLifetime;

    }

    /**
     * Interstitial scheduling settings plus the weighted slot list interFlow. guideButtonEnabled
     * is an int, unlike the boolean enabled, so callers compare it as a number.
     */
    public class InterAdConfig {
        @JsonKey(name = "enable")
        public boolean enabled;
        @JsonKey(name = "ad_on_poll")
        public int adOnPoll;
        @JsonKey(name = "ad_on_poll_limit_time")
        public int adOnPollLimitTime;
        @JsonKey(name = "max_show_time")
        public int maxShowTime;
        @JsonKey(name = "interval_time")
        public int intervalTime;
        @JsonKey(name = "guide_button_display_enable")
        public int guideButtonEnabled;
        @JsonKey(name = "guide_button_display_rate")
        public int guideButtonDisplayRate;
        @JsonKey(name = "guide_button_max_show_time")
        public int guideButtonMaxShowTime;
        @JsonKey(name = "guide_button_url")
        public String guideButtonUrl;

        /**
         * Each entry names a network, a weight and that network's slot id and name.
         */
        @JsonKey(name = "inter_flow")
        public ArrayList<InterAdSlot> interFlow;
    }

    /**
     * One entry of interFlow. Its weight is read from the key spelled inter_wight, so that
     * spelling has to stay in the annotation.
     */
    public class InterAdSlot {
        @JsonKey(name = "inter_platform")
        public String platform;
        @JsonKey(name = "inter_wight")
        public int weight;
        @JsonKey(name = "inter_slotId")
        public String slotId;
        @JsonKey(name = "inter_slotName")
        public String slotName;
    }

    /**
     * One AdSlotConfig per ad slot, each carrying its own placement flow.
     */
    @JsonKey(name = "ADSlot_Config")
    public List<AdSlotConfig> adSlotConfigs;

    @JsonKey(name = "Reward_Config")
    public RewardConfig rewardConfig;

    /**
     * One account per rewarded-video network, all three sharing the PlatformAccount shape.
     */
    public class RewardConfig {
        @JsonKey(name = "unity3d")
        public PlatformAccount unity3dAccount;
        @JsonKey(name = "appLovin")
        public PlatformAccount appLovinAccount;
        @JsonKey(name = "vungle")
        public PlatformAccount vungleAccount;
    }

    /**
     * Holds an on/off flag, a single app id and an array of placement ids under that app.
     */
    public class PlatformAccount {
        @JsonKey(name = "open_status")
        public boolean openStatus;
        @JsonKey(name = "appId")
        public String appId;
        @JsonKey(name = "placementIds")
        public String[] placementIds;
    }

    @JsonKey(name = "InterAd_Config")
    public InterAdConfig interAdConfig;

    /**
     * The blacklist and whitelist flags are independent; nothing in this class stops both from
     * being true at once.
     */
    @JsonKey(name = "blacklist_work")
    public boolean blacklistEnabled;

    @JsonKey(name = "whitelist_work")
    public boolean whitelistEnabled;

}
