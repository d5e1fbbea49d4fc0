/*
 * Host callbacks for one AdCache.loadAd call, which ends in exactly one of these three.
 */
package mediation;

/**
 * The outcome of AdCache.loadAd.
 */
public interface AdLoadListener {
    void onLoad(AdInfo info);

    void onLoadFailed(AdError2 error);

    void onLoadInterstitialAd(InterstitialAd interstitialAd);
}
