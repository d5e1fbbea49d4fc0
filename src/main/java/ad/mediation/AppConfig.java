package ad.mediation;

import ad.mediation.wg;

/**
 * Root of the config data, with each section bound to its wg key.
 */
public class AppConfig {
    @wg(t = "version")
    public String version;

    @wg(t = "exit_params")
    public ExitParams exitParams;

    @wg(t = "loading_params")
    public LoadingParams loadingParams;

    @wg(t = "gift_params")
    public GiftParams giftParams;
}
