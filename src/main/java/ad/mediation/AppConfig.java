package ad.mediation;


/**
 * Root of the config data, with each section bound to its JsonKey.
 */
public class AppConfig {
    @JsonKey(name = "version")
    public String version;

    @JsonKey(name = "exit_params")
    public ExitParams exitParams;

    @JsonKey(name = "loading_params")
    public LoadingParams loadingParams;

    @JsonKey(name = "gift_params")
    public GiftParams giftParams;
}
