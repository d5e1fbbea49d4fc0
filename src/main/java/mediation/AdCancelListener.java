/*
 * Callback run by a shown native ad's close button after its container has been cleared.
 */
package mediation;

/**
 * Told when the user closes a shown ad.
 */
public interface AdCancelListener {
    void cancelAd();
}
