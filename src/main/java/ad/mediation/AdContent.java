/*
 * NativeAdWrapper implements this over a Tencent ad; the exposure and click calls pass the shown
 * view through to the network.
 */
package ad.mediation;

import android.view.View;

/**
 * A filled native ad, as the renderer reads it.
 */
public interface AdContent {
    String getTitle();

    String getDescription();

    String getImageUrl();

    boolean isExpired();

    void onExposured(View view);

    void onClicked(View view);
}
