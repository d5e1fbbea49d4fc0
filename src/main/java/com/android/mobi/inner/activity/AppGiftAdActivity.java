/*
 * Full-screen gift page. onCreate reads the stored gift parameters, starts an asynchronous
 * background image load, and then either plays a locally stored GIF or goes straight to the ad
 * step. When the GIF finishes, showAd runs. It checks the ad cache, a per-day show counter and a
 * minimum interval kept through RandomUtils, then either requests the "00503" ad into adContainer
 * or shows the sorry layout. The back key, the close button, an ad click and an ad cancel all end
 * in closeAd, which releases the GIF and ad views and then finishes. initViews must run before
 * anything reads the view fields or imageOptions.
 */
package com.android.mobi.inner.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

import java.io.File;
import java.io.IOException;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

import mediation.AdCache;
import mediation.AdCancelListener;
import mediation.AdError2;
import ad.mediation.AdEventListener;
import mediation.AdInfo;
import mediation.AdLoadListener;
import ad.mediation.AdLog;
import mediation.AdRequest;
import mediation.ConfigStore;
import mediation.FileUtils;
import ad.mediation.GiftParams;
import mediation.InterstitialAd;
import mediation.RandomUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 广告页
 */
public class AppGiftAdActivity extends Activity {

    /**
     * Host view handed to the ad request, where the mediation layer places the ad view; closeAd
     * empties it and sets it to null.
     */
    RelativeLayout adContainer;

    //gif动画文件
    private String gifUrl;

    //背景图
    private String bgUrl;

    //补偿图片
    private String sorryUrl;

    //最大显示次数
    private int maxShowCount;
    //当次广告展示间隔
    private int showInterval;

    //广告参数
    private GiftParams giftInfo;

    /**
     * Shared by both image loads: disk cache only, power-of-two downsampling and ARGB_4444 bitmaps
     * to keep memory low.
     */
    private DisplayImageOptions imageOptions;

    RelativeLayout bgLayout;
    private RelativeLayout gifLayout;
    private GifImageView gifView;
    private RelativeLayout pngLayout;
    private RelativeLayout sorryLayout;
    ImageView sorryImage;
    private ImageView closeButton;
    /**
     * Set by loadGifFile and cleared by showAd and closeAd; the animation listener checks it, so a
     * completion that arrives after either call does nothing.
     */
    GifDrawable gifDrawable;
    ImageView coverImage;
    private RelativeLayout adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gift_activity);
        initViews();
        // The parameters may be null; then every URL stays null, maxShowCount and showInterval
        // stay 0, and the close button stays visible.
        giftInfo = ConfigStore.getInstance(this).getGiftParams();
        if (giftInfo != null) {
            bgUrl = giftInfo.backgroundUrl;
            sorryUrl = giftInfo.sorryUrl;
            gifUrl = giftInfo.gifUrl;
            maxShowCount = giftInfo.showtimeMax;
            showInterval = giftInfo.pollInterval;

            // Only screenOn equal to 1 keeps the close button; with any other value the page can
            // only be left by the back key or the ad callbacks.
            if (giftInfo.screenOn != 1) {
                closeButton.setVisibility(View.GONE);
            }
        }

        // Views and URL fields must already be set here; an empty bgUrl skips the background load
        // entirely.
        loadBackgroundImage(bgUrl);
        showGiftContent();
        setCloseListener();
    }

    private void initViews() {
        coverImage = findViewById(R.id.ad_cover_image_bgg);
        adContainer = findViewById(R.id.ad_container);
        adViewContainer = findViewById(R.id.ad_view_container);
        bgLayout = findViewById(R.id.ll_gift_activity_bg);
        gifLayout = findViewById(R.id.gifViewLayout);
        gifView = findViewById(R.id.imgViewGif);
        pngLayout = findViewById(R.id.giftPngLayout);
        sorryLayout = findViewById(R.id.sorryViewLayout);
        sorryImage = findViewById(R.id.sorryView);
        closeButton = findViewById(R.id.closeView);

        // UIL posts its listener callbacks through this Handler, which is created on the thread
        // running onCreate, so the callbacks can touch views directly.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false).delayBeforeLoading(0)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the page, and auto-repeat events are ignored; every
        // other key is consumed as well, not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeAd();
        }
        //返回true,拦截掉事件
        return true;
    }

    public void loadBackgroundImage(String url) {
        InnerSDKLog.d(InnerSDKLog.TAG, "inner gift ad page bg ");
        InnerSDKLog.d(InnerSDKLog.TAG, "ad bg url:" + url);
        if (!TextUtils.isEmpty(url)) {
            // Failures and cancels are ignored, so the layout keeps its default background.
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


                    // The bitmap becomes the layout background, so it is stretched to the layout
                    // bounds.
                    BitmapDrawable bd = new BitmapDrawable(loadedImage);
                    bgLayout.setBackgroundDrawable(bd);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    public void loadSorryImage(String url) {
        InnerSDKLog.d(InnerSDKLog.TAG, "inner gift ad sorry page bg ");
        InnerSDKLog.d(InnerSDKLog.TAG, "sorry bg url:" + url);
        if (!TextUtils.isEmpty(url)) {
            // Only completion is handled; on failure the sorry layout still appears with whatever
            // the layout puts in sorryImage.
            ImageLoader.getInstance().loadImage(url, imageOptions,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri,
                                      View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            sorryImage.setImageBitmap(loadedImage);
                        }
                    });
        }
    }

    private void showGiftContent() {
        // A playable local GIF delays the ad until its animation completes; otherwise the ad step
        // runs at once.
        if (loadGifFile()) {
            playGif();
        } else {
            showAd();
        }
    }

    private void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }

        });
    }

    /**
     * Three gates decide the result: the cache must hold an ad for "00503", today's count must be
     * below maxShowCount, and the milliseconds since the last recorded show must reach the
     * showInterval field.
     */
    private boolean shouldShowAd() {
        boolean doShow = false;
        if (!AdCache.getInstance().hasCache("00503")) {
            InnerSDKLog.d(InnerSDKLog.TAG, "\u6ca1\u6709\u5e7f\u544a\u7f13\u5b58");
            doShow = false;
        } else {
            //跨天置0
            if (isNewDay()) {
                // isNewDay also stores today's date, so the counter resets at most once per
                // calendar day.
                InnerSDKLog.d(InnerSDKLog.TAG, "\u8fdb\u5165\u4e0b\u4e00\u5929\uff0c\u5e7f\u544a\u8ba1\u6570\u5f520");
                RandomUtils.putInt(this, "inner_sp_ad_show_number", 0);
            }

            //默认最大数量
            if (maxShowCount == 0) {
                // A configured value of 0, or missing parameters, means a limit of 30 shows.
                maxShowCount = 30;
            }

            long current = System.currentTimeMillis();
            // With no stored time, the default equals current and is then written, so the first
            // check sees an elapsed time of 0 and passes only if showInterval is 0 or less.
            long lastShowTime = RandomUtils.getLong(this, "inner_sp_ad_show_last_time", current);
            if (lastShowTime == current) { //第一次显示时间和当前时间一致
                RandomUtils.putLong(this, "inner_sp_ad_show_last_time", current);
            }
            // This local shadows the field. Example: last show at 1000000 ms, now 1045000, field
            // 60000: the gap of 45000 is below 60000, so no ad.
            long showInterval = current - lastShowTime;

            InnerSDKLog.d(InnerSDKLog.TAG, "\u4e0a\u6b21\u663e\u793a\u5e7f\u544a\u7684\u65f6\u95f4\u5dee\uff1a" + showInterval);
            InnerSDKLog.d(InnerSDKLog.TAG, "\u5e7f\u544a\u663e\u793a\u7684\u6700\u5927\u6570\u91cf \uff1a" + maxShowCount);

            // Example: with a limit of 30, a stored count of 30 blocks the ad, while 29 moves on
            // to the interval check.
            if (maxShowCount <= RandomUtils.getInt(this, "inner_sp_ad_show_number", 0)) {
                InnerSDKLog.d(InnerSDKLog.TAG, "\u8fbe\u5230\u6700\u5927\u663e\u793a\u6b21\u6570");
                doShow = false;
            } else if (showInterval < this.showInterval) {
                InnerSDKLog.d(InnerSDKLog.TAG, "\u6ca1\u6709\u5230\u65f6\u95f4");
                doShow = false;
            } else {
                doShow = true;
            }
        }

        return doShow;
    }

    /**
     * Reached directly from showGiftContent or from the GIF completion listener; clearing
     * gifDrawable first turns any later completion callback into a no-op.
     */
    final void showAd() {
        gifDrawable = null;
        gifView.setVisibility(View.GONE);
        // On refusal the sorry layout is shown even when sorryUrl is empty, so the page is not
        // left with only the hidden GIF.
        if (!shouldShowAd()) {
            InnerSDKLog.d(InnerSDKLog.TAG, "\u6ca1\u6709\u5f97\u5230\u5e7f\u544a ");
            if (!TextUtils.isEmpty(sorryUrl)) { //展示备用图
                loadSorryImage(sorryUrl);
            }
            sorryLayout.setVisibility(View.VISIBLE);
        } else {
            InnerSDKLog.d(InnerSDKLog.TAG, "add ad view ");
            gifLayout.setVisibility(View.GONE);
            pngLayout.setVisibility(View.VISIBLE);
            adViewContainer.setVisibility(View.VISIBLE);
            // Requests a 330 by 300 ad drawn with the gift layout inside adContainer, with no
            // built-in close button and auto dismiss on.
            AdRequest adRequest = new AdRequest.AdRequestBuilder(getApplicationContext(), "00503")
                    .setWidth(330)
                    .setHeight(300)
                    .setContainer(adContainer)
                    .setShowCloseButton(false)
                    .setAutoDismiss(true)
                    .setLayoutRes(R.layout.layout_ad_view_model_gift)
                    .build();
            AdCache.getInstance().loadAd(getApplicationContext(), adRequest, new AdLoadListener() {
                @Override
                public void onLoad(AdInfo adInfo) {
                    // The count and last-show time change only on a successful inline load, so
                    // failures and interstitials use neither the daily quota nor the interval.
                    int adCount = RandomUtils.getInt(AppGiftAdActivity.this, "inner_sp_ad_show_number", 0);
                    RandomUtils.putInt(AppGiftAdActivity.this, "inner_sp_ad_show_number", adCount + 1);
                    RandomUtils.putLong(AppGiftAdActivity.this, "inner_sp_ad_show_last_time", System.currentTimeMillis());

                    InnerSDKLog.d(AdLog.TAG, "url:" + adInfo.getAdData().getImageUrl());

                    // The cover loads the ad's image through ImageLoader's default options, not
                    // imageOptions.
                    if(coverImage!=null){
                        InnerSDKLog.d(AdLog.TAG, "loadurl:" + adInfo.getAdData().getImageUrl());
                        ImageLoader.getInstance().displayImage(adInfo.getAdData().getImageUrl(),coverImage);
                    }
                    // A click records an event and then closes the page.
                    adInfo.setAdEventListener(new AdEventListener() {
                        @Override
                        public void onAdClicked() { //触发了点击广告的动作
                            AdLog.log(AdLog.TAG, "addAd--OnAdClickListener");
                            InnerEventsManager.getInstance(AppGiftAdActivity.this).sendEvent("innersdk_ad_on_click_ad", null, System.currentTimeMillis());
                            closeAd();
                        }
                    });

                    adInfo.setAdCancelListener(new AdCancelListener() {
                        @Override
                        public void cancelAd() {
                            AdLog.log(AdLog.TAG, "addAd--setOnCancelAdListener");
                            closeAd();
                        }
                    });
                    adInfo.setPrivacyIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdLog.log(AdLog.TAG, "addAd--setOnPrivacyIconClickListener");
                        }
                    });
                    // Sent once per successful load, after all listeners are attached.
                    InnerEventsManager.getInstance(AppGiftAdActivity.this).sendEvent("innersdk_ad_on_show", null, System.currentTimeMillis());

                }

                @Override
                public void onLoadFailed(AdError2 adError) {
                    //广告加载失败时，清空广告容器
                    AdLog.log(AdLog.TAG, "adError:  " + adError.toString());
                    // Only the ad container is emptied; the sorry layout is not shown on this
                    // path.
                    if(adContainer!=null) {
                        adContainer.removeAllViews();
                    }
                }

                @Override
                public void onLoadInterstitialAd(InterstitialAd interstitialAd) {
                    // Inline content is removed before the interstitial shows; the counters are
                    // not updated here.
                    if(adContainer!=null) {
                        adContainer.removeAllViews();
                    }
                    AdLog.log(AdLog.TAG, "addAd--onLoadInterstitialAd");
                    //显示插屏广告
                    interstitialAd.show();
                }


            });


        }
    }

    /**
     * 判断是否进入下一天
     */
    private boolean isNewDay() {
        // Returns true and stores today whenever the stored day string differs, so a second call
        // on the same day returns false; it is called only after shouldShowAd has found a cached
        // ad.
        String currentDay = RandomUtils.getCurrentDate();
        InnerSDKLog.d(InnerSDKLog.TAG, "\u5f53\u524d\uff0c\u65e5\u671f\uff1a" + currentDay);
        String lastShowDay = RandomUtils.getString(this, "inner_sp_day_time", "2000-10-10");
        InnerSDKLog.d(InnerSDKLog.TAG, "\u4e0a\u6b21\u6b21\u663e\u793a\u5e7f\u544a\uff0c\u65e5\u671f\uff1a" + lastShowDay);
        boolean isNewDay = false;
        if (currentDay.equals(lastShowDay)) {
            isNewDay = false;
        } else {
            RandomUtils.putString(this, "inner_sp_day_time", currentDay);
            isNewDay = true;
        }
        return isNewDay;
    }

    private boolean loadGifFile() {
        boolean bHasGif = false;
        // Only a URL whose file name has the "gif" extension and already exists locally is used;
        // nothing here downloads it.
        if (!TextUtils.isEmpty(gifUrl)) {
            //加载gif图
            String strGifFileName = FileUtils.getFileName(this.gifUrl);

            if (!TextUtils.isEmpty(strGifFileName) &&
                    FileUtils.getFileExtension(strGifFileName).equals("gif")) {
                File localFile = FileUtils.getLocalFile(this, strGifFileName);
                if (localFile.exists()) {
                    try {
                        // A decode failure is logged and leaves bHasGif false, so the page falls
                        // back to showAd.
                        gifDrawable = new GifDrawable(localFile);
                        // Set as the view background rather than its image, so the animation fills
                        // the view bounds.
                        gifView.setBackgroundDrawable(gifDrawable);

                        bHasGif = true;
                    } catch (IOException e) {
                        InnerSDKLog.d(InnerSDKLog.TAG, "show gift GIF exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
        return bHasGif;
    }

    private void playGif() {
        InnerSDKLog.d(InnerSDKLog.TAG, "show ad page gif ");
        gifLayout.setVisibility(View.VISIBLE);
        if (gifDrawable != null) {
            // The listener fires at the end of each loop; stopping there, and showAd nulling
            // gifDrawable, make it act only once.
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                        showAd();
                    }
                }
            });
            gifDrawable.start();
        }
    }

    final void closeAd() {
        // recycle frees the GIF's decoded frames; the null field then makes pending animation
        // callbacks skip showAd.
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
        gifDrawable = null;
        // Emptying and nulling both containers lets a second call, for example back followed by an
        // ad cancel, skip them and go straight to finish.
        if (gifLayout != null) {
            gifLayout.removeAllViews();
            gifLayout = null;
        }

        if(adContainer!=null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        finish();
    }
}
