/*
 * Stand-in for the Tencent ad SDK (stubs/): an interstitial that fills on the main looper, or
 * fails with an AdError when the app id or slot key is empty; show() opens it as a dialog whose
 * text is clickable and whose dismissal closes it.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Decides the fill only from whether the app id and slot key are empty, with no request to the
     * ad servers that the real SDK loads from.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.unfilled(appId, posId);
                if (error != null) {
                    listener.onNoAD(error);
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    /**
     * A dialog with one line of text takes the place of the real SDK's rendered ad.
     */
    public void show() {
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("Interstitial " + posId);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
