/*
 * Settings for one ad slot from the ADSlot_Config list: size, caching and loading behaviour, daily
 * and frequency limits, native style colours, request and show chances, and the flow of
 * AdPlacement entries. Serializable, with AdPlacement Serializable too, so the whole slot can be
 * serialized.
 */
package ad.mediation;

import java.io.Serializable;
import java.util.ArrayList;

public class AdSlotConfig implements Serializable {
    @JsonKey(name = "slot_id")
    public String slotId;
    @JsonKey(name = "slot_name")
    public String slotName;
    @JsonKey(name = "width")
    public int width;
    @JsonKey(name = "height")
    public int height;
    @JsonKey(name = "transparent")
    public boolean transparent;
    @JsonKey(name = "cache_size")
    public int cacheSize;
    /**
     * Key spellings such as is_auload, mTilteColor and mSubTitleColor differ from the field names;
     * keep the annotation text as written.
     */
    @JsonKey(name = "is_auload")
    public boolean autoLoad;
    @JsonKey(name = "is_outside_ad")
    public boolean outsideAd;
    @JsonKey(name = "isKeep")
    public boolean keepAlive;
    @JsonKey(name = "isNotCache")
    public boolean notCache;
    @JsonKey(name = "burst_load_num")
    public int burstLoadNum;
    @JsonKey(name = "burst_protect_time")
    public int burstProtectTime;
    @JsonKey(name = "daily_times")
    public float dailyTimes;
    @JsonKey(name = "frequency")
    public float frequency;
    /**
     * A list of lists, so placements come grouped into inner lists rather than as one flat
     * sequence.
     */
    @JsonKey(name = "flow")
    public ArrayList<ArrayList<AdPlacement>> flow;
    @JsonKey(name = "flow_daily_times")
    public float flowDailyTimes;
    /**
     * A boxed Boolean, unlike the other flags, so it is null when never set and must be checked
     * before unboxing.
     */
    @JsonKey(name = "open_status")
    public Boolean openStatus;

    @JsonKey(name = "mTilteColor")
    public int titleColor;
    @JsonKey(name = "mSubTitleColor")
    public int subTitleColor;
    @JsonKey(name = "mButtonColor")
    public int buttonColor;
    @JsonKey(name = "ctaBackground")
    public int ctaBackground;
    @JsonKey(name = "calltoaction_move_view_status")
    public int ctaMoveViewStatus;
    @JsonKey(name = "show_priority")
    public int showPriority;
    @JsonKey(name = "request_chance")
    public int requestChance;
    @JsonKey(name = "show_chance")
    public int showChance;
}
