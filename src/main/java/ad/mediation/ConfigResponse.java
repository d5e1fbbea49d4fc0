package ad.mediation;

import ad.mediation.wg;

/**
 * Wrapper whose data key holds the AppConfig.
 */
public class ConfigResponse {

    @wg(t = "data")
    public AppConfig data;

}
