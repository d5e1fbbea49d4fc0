/*
 * Pairs a Tencent interstitial with its slot config and priority and gives it a random UUID. The
 * UUID lets the show report and later logs of the same load be matched up. show logs the statistic
 * before handing over to the network, and onAdClosed only writes to the log.
 */
package ad.mediation;

import android.content.Context;

import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.UUID;

/**
 * A received interstitial with the slot and priority it was loaded for.
 */
public class AdSession {
    private final Context context;
    private final InterstitialAD interstitialAd;
    private final AdSlotConfig slotConfig;
    private final int priority;
    private final String sessionId = UUID.randomUUID().toString();

    public AdSession(Context context, InterstitialAD interstitialAd, AdSlotConfig slotConfig, int priority) {
        this.context = context;
        this.interstitialAd = interstitialAd;
        this.slotConfig = slotConfig;
        this.priority = priority;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void show() {
        // The report name is the slot name plus a fixed suffix; for example, a slot named gift
        // gives gift_AD_TENCENT_FULL_SCREEN_SHOW.
        AdStatsReporter.getInstance(context).report(slotConfig.slotName + "_AD_TENCENT_FULL_SCREEN_SHOW", "  Ad id:" + slotConfig.slotId + " sessionID:" + sessionId);
        interstitialAd.show();
    }

    public void onAdClosed() {
        AdLog.i(AdLog.TAG, "interstitial closed  Ad id:" + slotConfig.slotId + " priority:" + priority);
    }
}
