/*
 * The callback has no arguments, so it does not say which view or ad was clicked.
 */
package ad.mediation;

/**
 * Told when the view bound to a NativeAdInfo is clicked.
 */
public interface AdClickListener {
    void onAdClicked();
}
