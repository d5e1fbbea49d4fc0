/*
 * Has no argument, so the listener must know from context which ad was clicked.
 */
package ad.mediation;

/**
 * Told when the user clicks an ad.
 */
public interface AdEventListener {
    void onAdClicked();
}
