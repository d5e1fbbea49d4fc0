package ad.mediation;


/**
 * Exit flow settings, each bound to the JSON key named in its JsonKey annotation.
 */
public class ExitParams {

    @JsonKey(name = "confirm_ad_on_exit_app")
    public int confirmAdOnExit;

    @JsonKey(name = "confirm_ad_on_enter_app_url")
    public String enterAppUrl;

    @JsonKey(name = "confirm_ad_on_exit_app_style")
    public int exitStyle;

    @JsonKey(name = "exit_app_is_have_ad_cache")
    public int exitHaveAdCache;

    @JsonKey(name = "back_function_on_exit_app")
    public int backFunctionOnExit;
}
