/*
 * Stand-in for the Tencent ad SDK (stubs/): a banner that fills on the main looper with a view
 * naming its slot key, or fails with an AdError when the app id or slot key is empty. A click
 * on it reaches onADClicked.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
    }

    /**
     * Empty here; the Tencent SDK's BannerView uses this to set the banner's refresh interval in
     * seconds.
     */
    public void setRefresh(int seconds) {
    }

    /**
     * Empty here; the Tencent SDK shows or hides a close button on the banner.
     */
    public void setShowClose(boolean showClose) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.unfilled(appId, posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("Banner " + posId);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                removeAllViews();
                addView(text);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                listener.onADReceiv();
            }
        });
    }
}
