/*
 * One entry in a slot's placement flow: network, ad format, network slot key, ordering index and
 * weight, plus caching and style flags.
 */
package ad.mediation;

import java.io.Serializable;

public class AdPlacement implements Serializable {
    @JsonKey(name = "index")
    public int index;
    @JsonKey(name = "weight")
    public int weight;
    @JsonKey(name = "platform")
    public String platform;
    /**
     * TencentAdapter branches on this value, handling fullscreen, banner and native.
     */
    @JsonKey(name = "type")
    public String type;
    @JsonKey(name = "key")
    public String slotKey;
    @JsonKey(name = "admob_type")
    public int admobType;
    @JsonKey(name = "is_no_cache")
    public boolean noCache;

    @JsonKey(name = "ad_clcik_enable")
    public int clickEnabled;
    @JsonKey(name = "native_style")
    public int nativeStyle;

}
