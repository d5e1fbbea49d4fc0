/*
 * Wraps a loaded AdSession so the host can show the interstitial without handling the session
 * itself.
 */
package mediation;

import ad.mediation.AdSession;

/**
 * A loaded interstitial, shown through its AdSession.
 */
public class InterstitialAd {
    private final AdSession session;

    public InterstitialAd(AdSession session) {
        this.session = session;
    }

    public void show() {
        session.show();
    }
}
