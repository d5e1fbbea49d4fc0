/*
 * One native ad as filled by AdResponseParser, plus click wiring. bindView makes a view forward
 * its clicks to whatever listener setClickListener last stored.
 */
package ad.mediation;

import android.view.View;

import java.util.ArrayList;

public class NativeAdInfo {

    public String campaignId;
    public String title;
    public String description;
    /**
     * Not filled by AdResponseParser, so it stays null for parsed ads.
     */
    public String extraText;
    public String appCategory;
    /**
     * 0 when the feed omits the rating or gives a non-numeric one.
     */
    public double appRating;
    public String appSize;
    public String market;
    public String payout;
    public String minOsVersion;
    public String os;
    public String countries;
    public String incent;
    public String clickUrl;
    public String convFlow;
    public String deviceType;
    public ArrayList<String> impressionUrls;
    public String packageName;
    public String icon;
    public String creatives;
    public String connectionType;
    public String appReviewNum;
    public String appInstalls;
    private View view;
    private AdClickListener clickListener;

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The listener is read when the click happens, not at bind time, so setClickListener may come
     * before or after bindView. The view must not be null, since setOnClickListener is called on
     * it directly.
     */
    public void bindView(View view) {

        this.view = view;
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAdClicked();
                }
            }
        });
    }
}
