/*
 * Exit confirmation screen. onCreate logs a start event, binds the buttons and background layout,
 * requests the "00502" ad into the exit container, and reads the exit parameters for a background
 * image. Confirm records a click, calls InnerSdk.closeActivity and finishes; cancel records a
 * click and only finishes. Back also finishes, and additionally calls closeActivity when the
 * parameters have backFunctionOnExit equal to 0.
 */
package com.android.mobi.inner.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import mediation.AdCache;
import mediation.AdError2;
import mediation.AdInfo;
import mediation.AdLoadListener;
import mediation.AdRequest;
import mediation.ConfigStore;
import ad.mediation.ExitParams;
import mediation.InterstitialAd;

public class ExitAppActivity extends Activity {

    private RelativeLayout adContainer;
    Button okButton;
    Button cancelButton;
    LinearLayout adBgLayout;
    /**
     * Same options as the gift page: disk cache only, downsampled, ARGB_4444, with callbacks
     * posted through a Handler made in initViews.
     */
    private DisplayImageOptions imageOptions;
    private ExitParams exitInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exit_activity);
        InnerEventsManager.getInstance(this).sendEvent("innersdk_exit_start", null, System.currentTimeMillis());
        initViews();
        initAd();
        setClickListeners();
    }

    @Override
    public void onBackPressed() {
        //直接关闭，不做处理
        finish();
        //关闭app
        if (exitInfo != null && exitInfo.backFunctionOnExit == 0) {
            // With no exit parameters, back only dismisses this screen.
            InnerSdk.getInstance().closeActivity();
        }
    }

    private void initViews() {
        adContainer = findViewById(R.id.exit_ad_container_layout);
        okButton = findViewById(R.id.exit_ok_button);
        cancelButton = findViewById(R.id.exit_cancel_button);
        adBgLayout = findViewById(R.id.ll_exit_ad_bg);
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false).delayBeforeLoading(0)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
    }

    private void initAd() {
        // The ad request goes out before exitInfo is read; its callbacks are all empty, so
        // rendering into adContainer is left to the mediation layer, and a failure leaves the
        // container as laid out.
        loadAd();
        exitInfo = ConfigStore.getInstance(this).getExitParams();
        if (exitInfo != null) {
            loadBackgroundImage(exitInfo.enterAppUrl);
        }

    }

    private void loadAd() {
        // Unlike the gift page, no size or auto dismiss is set; only the container, the layout and
        // the hidden close button.
        AdRequest adRequest = new AdRequest.AdRequestBuilder(getApplicationContext(), "00502")
                .setContainer(adContainer)
                .setLayoutRes(R.layout.view_exit_ad)
                .setShowCloseButton(false)
                .build();
        AdCache.getInstance().loadAd(getApplicationContext(), adRequest, new AdLoadListener() {
            @Override
            public void onLoad(AdInfo adInfo) {

            }

            @Override
            public void onLoadFailed(AdError2 adError) {

            }

            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd) {

            }

        });
    }

    private void setClickListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerSDKLog.d(InnerSDKLog.TAG, "vExitButton");
                // The button turns transparent10 just before the screen closes.
                okButton.setBackgroundColor(getResources().getColor(R.color.transparent10));
                InnerEventsManager.getInstance(ExitAppActivity.this).sendEvent("innersdk_exit_yes_click", null, System.currentTimeMillis());
                // Confirm ends the SDK activity through closeActivity and then this screen; cancel
                // below ends only this screen.
                InnerSdk.getInstance().closeActivity();
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerSDKLog.d(InnerSDKLog.TAG, "vCancelButton");
                InnerEventsManager.getInstance(ExitAppActivity.this).sendEvent("innersdk_exit_cancel_click", null, System.currentTimeMillis());
                cancelButton.setBackgroundColor(getResources().getColor(R.color.transparent10));
                finish();
            }
        });
    }

    public void loadBackgroundImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only completion is handled; failure and cancel leave the default background.
            ImageLoader.getInstance().loadImage(url, imageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                              FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                              Bitmap loadedImage) {
                    BitmapDrawable bd = new BitmapDrawable(loadedImage);

                    // setBackground needs API 16; on older devices the loaded bitmap is dropped
                    // and the layout keeps its default background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        adBgLayout.setBackground(bd);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }
}
