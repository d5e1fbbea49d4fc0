/*
 * Loads ads for one slot through the Tencent ad SDK and reports outcomes to the mediation layer.
 * loadAd branches on the placement's type: fullscreen builds an InterstitialAD, banner a
 * BannerView, native a NativeAD. Each gets a listener that logs, sends events through
 * AdStatsReporter and, on fill or no fill, calls adapterListener inherited from AdAdapter. The
 * loaded objects are kept in fields that getAdView, getAdContent and the interstitial AdSession
 * expose afterwards, so those only return something once the matching load callback has fired.
 * Each loadAd call overwrites sessionId and placement, so this state reflects the latest call
 * only.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import mediation.AdLoadListener;

public class TencentAdapter extends AdAdapter {
    private AdLoadListener listener;
    /**
     * Captured once, when the adapter is constructed, and reused for every SDK object that loadAd
     * builds.
     */
    private Activity activity = ActivityHolder.getInstance().getCurrentActivity();
    private AdSlotConfig slotConfig;
    private AdPlacement placement;
    private String tencentAppId;
    /**
     * Set through setAdEventListener and notified of clicks by the interstitial and banner
     * callbacks; the native click path only sends a report.
     */
    private AdEventListener adEventListener;
    /**
     * A separate id made on each banner load and used in the banner fill and click reports instead
     * of sessionId.
     */
    private String bannerRequestId;
    private BannerView bannerView;
    private NativeAD nativeAd;
    private NativeAdWrapper nativeAdWrapper;
    private NativeADDataRef nativeAdData;
    private InterstitialAD interstitialAd;
    private String sessionId;

    /**
     * Assigned only in the interstitial fill callback; until a fill arrives it holds the session
     * from an earlier load, or null.
     */
    private AdSession adSession;

    public TencentAdapter(Context context, AdSlotConfig slotConfig) {
        super(context);
        this.slotConfig = slotConfig;
        // The Tencent app id serves the whole app. The per-slot key comes from
        // placement.slotKey on each load.
        tencentAppId = AdConfigManager.getInstance(this.context).getTencentAppId();
    }

    @Override
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * priority is final so the callbacks can hand it to AdSession and NativeAdWrapper when they
     * fire later. placement and its type must be non-null, because type.equals is called first. A
     * type other than fullscreen, banner or native starts no request and calls no listener.
     */
    @Override
    public void loadAd(final int priority, AdPlacement placement) {
        // Regenerated on every call and read by the callbacks only when they fire, so a callback
        // from an older load reports the newer id if loadAd has run again in the meantime.
        sessionId = UUID.randomUUID().toString();
        AdLog.d(AdLog.TAG, "new TencentAdapter loadAd    Ad id:" + this.slotConfig.slotId + " Ad name:" + this.slotConfig.slotName);
        AdLog.d(AdLog.TAG, "tencent-key:" + placement.slotKey);
        this.placement = placement;
        if (placement.type.equals("fullscreen")) {
            AdLog.i(AdLog.TAG, "TENCENT--INTERSTITIAL--load");
            AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_FULL_SCREEN_REQUEST", "  Ad id:" + this.slotConfig.slotId + "sessionId" + sessionId);
            // Built with the Activity captured at construction, the app-wide id and this
            // placement's slot key.
            interstitialAd = new InterstitialAD(activity, tencentAppId, placement.slotKey);
            interstitialAd.setADListener(new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    AdLog.i(AdLog.TAG, "onADReceive");
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_FULL_SCREEN_FILLDE", "  Ad id:" + slotConfig.slotId + "sessionId" + sessionId);
                    // Wraps the filled interstitial with this slot and the requested priority; the
                    // caller receives the session rather than the adapter and shows the ad through
                    // it.
                    adSession = new AdSession(context, interstitialAd, slotConfig, priority);
                    if (adapterListener != null)
                        adapterListener.onInterstitialLoaded(adSession);
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + error.getErrorMsg());
                    AdLog.i(AdLog.TAG, "onAdLoadFailed");
                    HashMap params = new HashMap();
                    params.put("AD_INMOBI_FULL_SCREEN_FAILED", String.valueOf(error.getErrorCode()));
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_FULL_SCREEN_FAILED", "", "    Ad id:" + slotConfig.slotId + " sessionID:", null, params);
                    // On no fill the caller gets an AdLoadFailure holding the slot id and the
                    // SDK's error message.
                    if (adapterListener != null) {
                        AdLoadFailure failure = new AdLoadFailure();
                        failure.slotId = slotConfig.slotId;
                        failure.message = String.valueOf(error.getErrorMsg());
                        adapterListener.onLoadFailed(failure);
                    }
                }

                @Override
                public void onADOpened() {
                    AdLog.i(AdLog.TAG, "onADOpened");
                }

                @Override
                public void onADExposure() {
                    AdLog.i(AdLog.TAG, "onAdExposure");
                }

                @Override
                public void onADClicked() {
                    AdLog.i(AdLog.TAG, "on mInterstitialAD Clicked");
                    if (adEventListener != null) {
                        adEventListener.onAdClicked();
                    }
                    AdStatsReporter.getInstance(null).report(slotConfig.slotName + "_AD_TENCENT_FULL_SCREEN_CLICK", "  Ad id:" + slotConfig.slotId + " sessionID:" + adSession.getSessionId());
                }

                @Override
                public void onADLeftApplication() {
                    AdLog.i(AdLog.TAG, "onADClicked");
                }

                @Override
                public void onADClosed() {
                    // A close is forwarded only when a session exists, which requires an earlier
                    // fill.
                    if (adSession != null)
                        adSession.onAdClosed();
                    AdLog.i(AdLog.TAG, "onADClosed");
                }
            });
            // The listener is attached before loading, so the fill or no-fill callback always has
            // a target.
            interstitialAd.loadAD();
        } else if (placement.type.equals("banner")) {
            AdLog.i(AdLog.TAG, "TENCENT--banner--load");
            AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_BANNER_REQUEST", "  Ad id:" + this.slotConfig.slotId + "sessionId" + sessionId);
            bannerRequestId = UUID.randomUUID().toString();
            // Uses the fixed BANNER size, whatever width and height the slot config holds.
            bannerView = new BannerView(activity, ADSize.BANNER, tencentAppId, placement.slotKey);
            bannerView.setRefresh(0);
            bannerView.setShowClose(false);
            bannerView.setADListener(new BannerADListener() {
                @Override
                public void onADClosed() {
                    AdLog.i(AdLog.TAG, "onADClosed");
                }

                @Override
                public void onADClicked() {
                    AdLog.i(AdLog.TAG, "on vBannerView Clicked");
                    if (adEventListener != null) {
                        adEventListener.onAdClicked();
                    }
                    AdStatsReporter.getInstance(null).report(slotConfig.slotName + "_AD_TENCENT_BANNER_CLICK", "  Ad id:" + slotConfig.slotId + " sessionID:" + bannerRequestId);
                }

                @Override
                public void onADLeftApplication() {
                    AdLog.i(AdLog.TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay() {
                    AdLog.i(AdLog.TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay() {
                    AdLog.i(AdLog.TAG, "onADCloseOverlay");
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.i("AD_DEMO", "BannerNoAD\uff0ceCode=" + error.getErrorCode());
                    AdLog.i(AdLog.TAG, "onAdLoadFailed");
                    HashMap params = new HashMap();
                    params.put("AD_TENCENT_BANNER_FIALED", error.getErrorMsg());
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_BANNER_FIALED", "", "    Ad id:" + slotConfig.slotId + " sessionID:", null, params);
                    // Same failure shape as the interstitial path: slot id plus the SDK message.
                    if (adapterListener != null) {
                        AdLoadFailure failure = new AdLoadFailure();
                        failure.slotId = slotConfig.slotId;
                        failure.message = error.getErrorMsg();
                        adapterListener.onLoadFailed(failure);
                    }
                }

                @Override
                public void onADReceiv() {
                    AdLog.i(AdLog.TAG, "TENCENT--ONBannerReceive");
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_BANNER_FILLED", "    Ad id:" + slotConfig.slotId + " sessionID:" + bannerRequestId);
                    if (adapterListener != null) {
                        // Passes the adapter itself; the caller then fetches the view through
                        // getAdView, which returns bannerView.
                        adapterListener.onBannerLoaded(TencentAdapter.this);
                    }
                }

                @Override
                public void onADExposure() {
                    AdLog.i(AdLog.TAG, "onADExposure");
                }
            });
            bannerView.loadAD();
        } else if ("native".equals(placement.type)) {
            AdLog.i(AdLog.TAG, "TENCENT--native--load");
            // Given to NativeAdWrapper, while the native reports below use sessionId instead.
            final String nativeRequestId = UUID.randomUUID().toString();
            AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_NATIVE_REQUEST", "  Ad id:" + this.slotConfig.slotId + "sessionId" + this.sessionId);

            nativeAd = new NativeAD(activity, tencentAppId, this.placement.slotKey, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_NATIVE_FILLED", "  Ad id:" + slotConfig.slotId + "sessionId" + sessionId);
                    // Only the first returned ad is used. An empty list, or a null first element,
                    // triggers neither the loaded nor the failed callback, so the caller hears
                    // nothing for that load.
                    if (list.size() > 0) {
                        nativeAdData = list.get(0);

                        if (nativeAdData != null) {
                            // The cache time comes from AdConfigManager and is passed to the
                            // wrapper with the placement, slot, request id and priority.
                            long cacheTime = AdConfigManager.getInstance(context).getCacheTime();
                            nativeAdWrapper = new NativeAdWrapper(TencentAdapter.this.placement, nativeAdData, slotConfig, nativeRequestId, 20, cacheTime, priority);
                            // The native click callback only sends a stats report; it does not
                            // notify adEventListener.
                            nativeAdWrapper.setClickCallback(new NativeAdWrapper.ClickCallback() {
                                @Override
                                public void onClick() {
                                    AdLog.i(AdLog.TAG, "set onAdClickListener onAdClicked tencent");
                                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_NATIVE_CLICK", "  Ad id:" + slotConfig.slotId + "sessionId" + sessionId);
                                }
                            });
                            // The caller then reads the ad through getAdContent, which returns
                            // nativeAdWrapper.
                            adapterListener.onNativeLoaded(TencentAdapter.this);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_NATIVE_FIALED", "  Ad id:" + slotConfig.slotId + "sessionId" + sessionId);
                    HashMap params = new HashMap();
                    // When error is null, error_message is never put, so failure.message below
                    // ends up null.
                    if (error != null) {
                        params.put("error_message", error.getErrorMsg());
                    }
                    if (adapterListener != null) {
                        AdLoadFailure failure = new AdLoadFailure();
                        failure.slotId = slotConfig.slotId;
                        failure.message = (String) params.get("error_message");
                        adapterListener.onLoadFailed(failure);
                    }
                }

                @Override
                public void onADError(NativeADDataRef data, AdError error) {
                    AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_NATIVE_FIALED", "  Ad id:" + slotConfig.slotId + "sessionId" + sessionId);
                    AdLog.i(AdLog.TAG, "TENCENT--native-onADError");
                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                    AdLog.i(AdLog.TAG, "TENCENT--native-onADStatusChanged");
                }
            });
            nativeAd.loadAD(1);
        }
    }


    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public AdPlacement getPlacement() {
        return placement;
    }

    /**
     * Returns the banner from the most recent banner load, or null if none was built; interstitial
     * and native loads leave it untouched.
     */
    @Override
    public View getAdView() {
        AdLog.e(AdLog.TAG, "platform TecentAdManger banner back data is null");
        return bannerView;
    }

    /**
     * Null until a native load has filled; a later load of another type does not clear it.
     */
    @Override
    public AdContent getAdContent() {
        return nativeAdWrapper;
    }

    @Override
    public void bindToContainer(ViewGroup container) {

    }

    @Override
    public void setTouchListener(View.OnTouchListener listener) {

    }

    @Override
    public void setClickListener(View.OnClickListener listener) {

    }

    /**
     * Read inside the click callbacks when they fire, so it can be set before or after loadAd.
     */
    @Override
    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * Sends a show event only for banner placements; other types report nothing here.
     */
    @Override
    public void reportShow() {
        AdPlacement placement = getPlacement();
        if (placement != null) {
            if ("banner".equals(placement.type)) {
                AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_INMOBI_BANNER_SHOW", "  Ad id:" + this.slotConfig.slotId);
            }
        }
    }

    /**
     * Returns 0 regardless of the priority passed to loadAd, which reaches only AdSession and
     * NativeAdWrapper.
     */
    @Override
    public int getPriority() {
        return 0;
    }
}
