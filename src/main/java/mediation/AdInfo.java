/*
 * Holds one filled ad for AdCache: an adapter for banner and native ads, or an InterstitialAd. It
 * also keeps the load time and how long the ad stays fresh, plus the host's listeners, which
 * AdCache.show reads when the ad is clicked or closed.
 */
package mediation;

import android.view.View;

import ad.mediation.AdAdapter;
import ad.mediation.AdContent;
import ad.mediation.AdEventListener;

/**
 * A filled ad: a banner or native adapter, or an interstitial, with the listeners the host sets.
 */
public class AdInfo {
    final AdAdapter adapter;
    final InterstitialAd interstitial;
    /**
     * Set when the object is built, which is when the fill arrives in AdCache.
     */
    private final long loadTime = System.currentTimeMillis();
    private final long cacheTime;
    AdEventListener eventListener;
    AdCancelListener cancelListener;
    View.OnClickListener privacyListener;

    AdInfo(AdAdapter adapter, InterstitialAd interstitial, long cacheTime) {
        this.adapter = adapter;
        this.interstitial = interstitial;
        this.cacheTime = cacheTime;
    }

    /**
     * The native ad's content; null for banners and interstitials.
     */
    public AdContent getAdData() {
        return adapter == null ? null : adapter.getAdContent();
    }

    public void setAdEventListener(AdEventListener listener) {
        eventListener = listener;
        // Also passed to the adapter when there is one, so it can report events itself; an
        // interstitial has no adapter.
        if (adapter != null) {
            adapter.setAdEventListener(listener);
        }
    }

    public void setAdCancelListener(AdCancelListener listener) {
        cancelListener = listener;
    }

    public void setPrivacyIconClickListener(View.OnClickListener listener) {
        privacyListener = listener;
    }

    boolean isExpired() {
        AdContent content = getAdData();
        // Native content decides its own expiry. Otherwise the ad expires once more than cacheTime
        // milliseconds have passed since load; with 1800000 it stays fresh for thirty minutes.
        return content != null ? content.isExpired() : System.currentTimeMillis() - loadTime > cacheTime;
    }
}
