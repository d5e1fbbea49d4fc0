package ad.mediation;

import ad.mediation.wg;

/**
 * Exit flow settings, each bound to the JSON key named in its wg annotation.
 */
public class ExitParams {

    @wg(t = "confirm_ad_on_exit_app")
    public int confirmAdOnExit;

    @wg(t = "confirm_ad_on_enter_app_url")
    public String enterAppUrl;

    @wg(t = "confirm_ad_on_exit_app_style")
    public int exitStyle;

    @wg(t = "exit_app_is_have_ad_cache")
    public int exitHaveAdCache;

    @wg(t = "back_function_on_exit_app")
    public int backFunctionOnExit;
}
