/*
 * Stand-in for the Tencent ad SDK (stubs/): fills the asked number of native ads on the main
 * looper, or fails with an AdError when the app id or slot key is empty.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADError(NativeADDataRef data, AdError error);

        void onADStatusChanged(NativeADDataRef data);
    }

    public NativeAD(Activity activity, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The activity is ignored, and exactly count ads are built from posId without a request to the
     * ad servers that the real SDK fetches from.
     */
    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.unfilled(appId, posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeADDataRef(posId, i));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
