/*
 * Gift icon and present-ad settings, each bound to a JSON key by JsonKey. GiftIconView reads the
 * icon URLs, the three icon rates, showRate and presentIconOnShow, treating a rate of 0 as 50.
 */
package ad.mediation;


public class GiftParams {
        @JsonKey(name = "present_ad_gif_url")
        public String gifUrl;
        @JsonKey(name = "present_ad_on_mt_url")
        public String mtUrl;
        @JsonKey(name = "present_ad_on_market_url")
        public String marketUrl;

        /**
         * Image for the gift box icon; GiftIconView uses this, not gifUrl.
         */
        @JsonKey(name = "present_ad_on_present_url")
        public String presentUrl;
        @JsonKey(name = "present_news_on_h5_url")
        public String h5Url;
        @JsonKey(name = "present_ad_on_screen_on")
        public int screenOn;

        @JsonKey(name = "present_ad_on_backgroud_url")
        public String backgroundUrl;

        /**
         * Chance of preloading the ad behind the gift icon, not of showing an icon.
         */
        @JsonKey(name = "present_ad_on_showrate")
        public int showRate;
        @JsonKey(name = "present_ad_sorry_url")
        public String sorryUrl;

        @JsonKey(name = "present_ad_on_poll_interval")
        public int pollInterval;

        @JsonKey(name = "present_ad_on_showtime_max")
        public int showtimeMax;

       @JsonKey(name = "appwall_icon_on_showrate")
        public int appwallShowRate;
       @JsonKey(name = "present_icon_on_show")
        public int presentIconOnShow;
       @JsonKey(name = "present_icon_on_showrate")
        public int presentShowRate;
       @JsonKey(name = "mt_icon_on_showrate")
        public int mtShowRate;

}
