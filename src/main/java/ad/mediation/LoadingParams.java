package ad.mediation;

import ad.mediation.wg;

/**
 * Loading page settings, each field bound to the JSON key in its wg annotation.
 */
public class LoadingParams {
        @wg(t = "loading_page_on_check_ad")
        public int checkAd;

        @wg(t = "loading_page_on_check_ad_time")
        public int checkAdTime;

        @wg(t = "loading_page_on_enter_app_url")
        public String loadingEnterAppUrl;

        @wg(t = "loading_page_on_open_app")
        public int openApp;

        @wg(t = "loading_page_on_skip_time")
        public int skipTime;

        @wg(t = "loading_page_is_have_ad_cache")
        public int loadingHaveAdCache;

    }
