/*
 * Lets the mediation layer treat all ad networks the same way. A subclass loads an ad through
 * loadAd for a given priority and placement and reports the result through adapterListener.
 * Afterwards it serves the filled ad as a view or as AdContent, binds it to a container and takes
 * touch, click and event listeners. Interstitials come back as an AdSession, while banners and
 * natives come back as the adapter itself.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mediation.AdLoadListener;

/**
 * One ad network's loader. Load results go to adapterListener, which the caller sets before
 * loadAd.
 */
public abstract class AdAdapter {
    protected Context context;
    public AdapterListener adapterListener;

    public interface AdapterListener {
        void onInterstitialLoaded(AdSession session);

        void onBannerLoaded(AdAdapter adapter);

        void onNativeLoaded(AdAdapter adapter);

        void onLoadFailed(AdLoadFailure failure);
    }

    public AdAdapter(Context context) {
        this.context = context;
    }

    public abstract void setListener(AdLoadListener listener);

    public abstract void loadAd(int priority, AdPlacement placement);

    public abstract String getSourceName();

    public abstract AdPlacement getPlacement();

    public abstract View getAdView();

    public abstract AdContent getAdContent();

    public abstract void bindToContainer(ViewGroup container);

    public abstract void setTouchListener(View.OnTouchListener listener);

    public abstract void setClickListener(View.OnClickListener listener);

    public abstract void setAdEventListener(AdEventListener adEventListener);

    public abstract void reportShow();

    public abstract int getPriority();
}
