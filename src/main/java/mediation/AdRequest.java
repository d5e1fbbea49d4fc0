/*
 * Carries a slot id, an optional container, a size in dp and display options for AdCache.loadAd,
 * all set through the builder.
 */
package mediation;

import android.content.Context;
import android.view.ViewGroup;

/**
 * What AdCache.loadAd should load for a slot and where to show it. Without a container the ad is
 * kept in the cache.
 */
public class AdRequest {
    final Context context;
    final String slotId;
    /**
     * Both sizes are in dp and are applied only when both are above zero.
     */
    int width;
    int height;
    /**
     * Null means the filled ad is kept in AdCache rather than shown.
     */
    ViewGroup container;
    boolean showCloseButton;
    boolean autoDismiss;
    /**
     * The layout inflated for native ads; it must hold the view ids that AdCache.show looks up.
     */
    int layoutRes;

    AdRequest(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    /**
     * Every setter writes to the same single request, and build returns that object itself. Setter
     * calls made after build therefore still change the request already handed out.
     */
    public static class AdRequestBuilder {
        private final AdRequest request;

        public AdRequestBuilder(Context context, String slotId) {
            request = new AdRequest(context, slotId);
        }

        public AdRequestBuilder setWidth(int width) {
            request.width = width;
            return this;
        }

        public AdRequestBuilder setHeight(int height) {
            request.height = height;
            return this;
        }

        public AdRequestBuilder setContainer(ViewGroup container) {
            request.container = container;
            return this;
        }

        public AdRequestBuilder setShowCloseButton(boolean showCloseButton) {
            request.showCloseButton = showCloseButton;
            return this;
        }

        /**
         * Removes the shown ad from its container once it is clicked.
         */
        public AdRequestBuilder setAutoDismiss(boolean autoDismiss) {
            request.autoDismiss = autoDismiss;
            return this;
        }

        public AdRequestBuilder setLayoutRes(int layoutRes) {
            request.layoutRes = layoutRes;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
