package ad.mediation;

import ad.mediation.wg;

/**
 * Gift icon settings. GiftIconView treats any rate of 0 as 50 and shows icons only when
 * presentIconOnShow is 1.
 */
public class GiftParams {
        @wg(t = "present_ad_gif_url")
        public String gifUrl;
        @wg(t="present_ad_on_mt_url")
        public String mtUrl;
        @wg(t = "present_ad_on_market_url")
        public String marketUrl;

        @wg(t = "present_ad_on_present_url")
        public String presentUrl;
        @wg(t = "present_news_on_h5_url")
        public String h5Url;
        @wg(t = "present_ad_on_screen_on")
        public int screenOn;

        @wg(t = "present_ad_on_backgroud_url")
        public String backgroundUrl;

        /**
         * This rate decides ad preloading after the gift box shows, not whether an icon appears.
         */
        @wg(t = "present_ad_on_showrate")
        public int showRate;
        @wg(t = "present_ad_sorry_url")
        public String sorryUrl;

        @wg(t = "present_ad_on_poll_interval")
        public int pollInterval;

        @wg(t= "present_ad_on_showtime_max")
        public int showtimeMax;

       @wg(t = "appwall_icon_on_showrate")
        public int appwallShowRate;
       @wg(t = "present_icon_on_show")
        public int presentIconOnShow;
       @wg(t = "present_icon_on_showrate")
        public int presentShowRate;
       @wg(t = "mt_icon_on_showrate")
        public int mtShowRate;

}
