package ad.mediation;


/**
 * Loading page settings, each field bound to the JSON key in its JsonKey annotation.
 */
public class LoadingParams {
        @JsonKey(name = "loading_page_on_check_ad")
        public int checkAd;

        @JsonKey(name = "loading_page_on_check_ad_time")
        public int checkAdTime;

        @JsonKey(name = "loading_page_on_enter_app_url")
        public String loadingEnterAppUrl;

        @JsonKey(name = "loading_page_on_open_app")
        public int openApp;

        @JsonKey(name = "loading_page_on_skip_time")
        public int skipTime;

        @JsonKey(name = "loading_page_is_have_ad_cache")
        public int loadingHaveAdCache;

    }
