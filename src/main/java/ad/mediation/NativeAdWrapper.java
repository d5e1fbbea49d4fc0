/*
 * Adapts a Tencent NativeADDataRef to AdContent. Title, description and image come straight from
 * the data, and exposure and click calls are forwarded to it so the network counts them. The
 * expiry is fixed when the wrapper is built, as the fill time plus cacheTime. An optional click
 * callback lets the owner react after the network has recorded the click. placement, slotConfig,
 * requestId, sourceType and priority are stored but not read in this class.
 */
package ad.mediation;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * A filled Tencent native ad, kept until cacheTime milliseconds after it was filled.
 */
public class NativeAdWrapper implements AdContent {
    private final AdPlacement placement;
    private final NativeADDataRef data;
    private final AdSlotConfig slotConfig;
    private final String requestId;
    private final int sourceType;
    private final long expireTime;
    private final int priority;
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void onClick();
    }

    public NativeAdWrapper(AdPlacement placement, NativeADDataRef data, AdSlotConfig slotConfig, String requestId,
                           int sourceType, long cacheTime, int priority) {
        this.placement = placement;
        this.data = data;
        this.slotConfig = slotConfig;
        this.requestId = requestId;
        this.sourceType = sourceType;
        this.expireTime = System.currentTimeMillis() + cacheTime;
        this.priority = priority;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getDescription() {
        return data.getDesc();
    }

    @Override
    public String getImageUrl() {
        return data.getImgUrl();
    }

    @Override
    public boolean isExpired() {
        // The comparison is strictly greater, so an ad filled at 1000 with a cacheTime of 30000
        // counts as expired only after 31000.
        return System.currentTimeMillis() > expireTime;
    }

    @Override
    public void onExposured(View view) {
        data.onExposured(view);
    }

    @Override
    public void onClicked(View view) {
        data.onClicked(view);
        // The network is told about the click first, then the optional callback runs.
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }
}
