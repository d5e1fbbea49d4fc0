/*
 * Shows one floating promo icon, chosen by chance, and routes its click to an ad page, news, the
 * app wall or the mt wall. The constructor inflates the layout, reads GiftParams once from
 * ConfigStore and binds click handlers; show() then rolls against the gift, store and mt rates in
 * that order and attaches rootView to the caller's container. Each icon is either a GIF already
 * stored locally, played through one loop, or a remote image loaded through ImageLoader that
 * becomes visible on load. Showing the gift icon also rolls for an ad preload whose outcome later
 * decides between ad page and news. Any click calls resetViews, which hides the icons and releases
 * the drawables and rootView.
 */
package ad.mediation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.activity.NewsActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import mediation.AdCache;
import mediation.AdError2;
import mediation.AdInfo;
import mediation.AdLoadListener;
import mediation.AdRequest;
import mediation.ConfigStore;
import mediation.FileUtils;
import mediation.InterstitialAd;
import mediation.RandomUtils;
import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GiftIconView {
    public static String TAG = "inner_sdk";
    /**
     * Inflated without a parent in initViews and attached only by show; resetViews empties it and
     * sets it to null.
     */
    private ViewGroup rootView;
    /**
     * The three icon containers: their visibility decides which icon is on screen, and each
     * carries its own click handler from bindClicks.
     */
    FrameLayout giftLayout;
    FrameLayout storeLayout;
    FrameLayout mtLayout;
    /**
     * The drawables are set only when a local GIF file loads, and are recycled and nulled by
     * resetViews.
     */
    GifDrawable storeDrawable;
    GifDrawable giftDrawable;
    GifImageView giftGifView;
    GifImageView storeGifView;
    GifDrawable mtDrawable;
    GifImageView mtGifView;

    Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Set only by preloadAd and never cleared on this instance; isAdPage reads it when the gift
     * icon is clicked.
     */
    private boolean adPreloadSkipped; //没有概率预加载广告时为true

    /**
     * Read once from ConfigStore in initViews and never null afterwards, so config changes after
     * construction do not reach this instance.
     */
    private GiftParams gifConfig;




    /**
     * Needs a market URL and the app wall package. GIF URLs play only from a local file named
     * after the URL and are skipped if it is absent. Other URLs load through ImageLoader, and the layout
     * turns visible only in the load callback.
     */
    private void showStoreIcon() {
        String url = gifConfig.marketUrl;
        if(!TextUtils.isEmpty(url)){
            // Returns before AppWallLauncher.init, so without the app wall package the store icon
            // never shows.
            if(!InnerSdk.getInstance().isContainAppWll()){
                InnerSDKLog.d(InnerSDKLog.TAG,"不包含APPwall的包，没法进入APPwall");
                return;
            }

            AppWallLauncher.init(context.getApplicationContext());
            String type = FileUtils.getFileExtension(url);
            if(type.equals("gif")){
                String name = FileUtils.getFileName(url);
                File gifFile = FileUtils.getLocalFile(context, name);
                // With no local file nothing is shown; the GIF is not downloaded here.
                if (gifFile.exists()) {
                    try {
                        storeDrawable = new GifDrawable(gifFile);
                        storeGifView.setBackgroundDrawable(storeDrawable);
                    } catch (IOException e) {
                        InnerSDKLog.d(TAG,"show market GIF exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                    // If the GifDrawable constructor threw, storeDrawable is still null on a first
                    // show and animateStoreIcon does nothing, leaving the layout hidden.
                    animateStoreIcon();
                }
            }else{
                // A failed load never reaches onLoadingComplete, so the layout stays hidden.
                ImageLoader.getInstance().loadImage(url, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        storeGifView.setImageBitmap(loadedImage);
                        storeGifView.setScaleType(ImageView.ScaleType.FIT_XY);
                        InnerSDKLog.d(TAG,"显示商店平面图标");
                        storeLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
    /**
     * Plays the gift box GIF that showGiftIcon stores in giftDrawable. The callback stops it
     * on its first call.
     */
    private void animateGiftBox(){
        if(giftDrawable != null){
            giftDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if(giftDrawable != null){
                        giftDrawable.stop();
                    }
                }
            });
            InnerSDKLog.d(TAG,"显示礼物盒gif图标");
            giftLayout.setVisibility(View.VISIBLE);
            giftDrawable.start();
        }
    }

    /**
     * Same flow as showStoreIcon for mtUrl, but with no app wall package check and no
     * AppWallLauncher.init.
     */
    private void showMtIcon() {
        String url = gifConfig.mtUrl;
        if(!TextUtils.isEmpty(url)){
            String type = FileUtils.getFileExtension(url);
            if(type.equals("gif")){
                String name = FileUtils.getFileName(url);
                File gifFile = FileUtils.getLocalFile(context, name);
                if (gifFile.exists()) {
                    try {
                        mtDrawable = new GifDrawable(gifFile);
                        mtGifView.setBackgroundDrawable(mtDrawable);
                    } catch (IOException e) {
                        InnerSDKLog.d(TAG,"show market GIF exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                    animateMtIcon();
                }
            }else{
                ImageLoader.getInstance().loadImage(url, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mtGifView.setImageBitmap(loadedImage);
                        mtGifView.setScaleType(ImageView.ScaleType.FIT_XY);
                        InnerSDKLog.d(TAG,"显示mt应用墙平面图标");
                        mtLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
    /**
     * Plays storeDrawable through one loop: the listener stops it when the first loop completes.
     * Does nothing when no GIF was loaded.
     */
    private void animateStoreIcon(){
        if(storeDrawable != null){
            storeDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if(storeDrawable != null){
                        storeDrawable.stop();
                    }
                }
            });
            InnerSDKLog.d(TAG,"显示商店gif图标");
            storeLayout.setVisibility(View.VISIBLE);
            storeDrawable.start();
        }
    }

    /**
     * Same one-loop playback as animateStoreIcon, for mtDrawable.
     */
    private void animateMtIcon(){
        if(mtDrawable != null){
            mtDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if(mtDrawable != null){
                        mtDrawable.stop();
                    }
                }
            });
            InnerSDKLog.d(TAG,"显示mt应用墙gif图标");
            mtLayout.setVisibility(View.VISIBLE);
            mtDrawable.start();
        }
    }

    /**
     * initViews must run before bindClicks, since the click listeners attach to layouts that
     * initViews looks up.
     */
    public GiftIconView(Context c){
        context = c;
        initViews();
        bindClicks();
    }


    /**
     * 是否有概率显示广告墙图标
     */
    private boolean checkStoreChance() {
        int showrate =  gifConfig.appwallShowRate;
        // A rate of 0, which is also what a fresh GiftParams holds, is treated as 50.
        if(showrate == 0){
            showrate = 50;
        }
        int random = RandomUtils.randomPercent();
        InnerSDKLog.d(TAG,"是否出现广告墙的随机数："+random+ " 概率：" + showrate);
        // The icon shows when the roll is at most the rate: with rate 30, a roll of 30 passes and
        // 31 fails.
        if(random > showrate){
            InnerSDKLog.d(TAG,"没有概率出现广告墙图标");
            return false;
        }
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as an
     * application context.
     */
    final void openAdPage(){
        InnerSDKLog.d(TAG,"进入广告界面");
        Intent intent = new Intent(context,AppGiftAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same rule as checkStoreChance, using mtShowRate.
     */
    private boolean checkMtChance() {
        int showrate =  gifConfig.mtShowRate;
        if(showrate == 0){
            showrate = 50;
        }
        int random = RandomUtils.randomPercent();
        InnerSDKLog.d(TAG,"是否出现mt应用墙view的随机数："+random+ " 概率：" + showrate);
        if(random > showrate){
            InnerSDKLog.d(TAG,"没有概率出现mt应用墙图标");
            return false;
        }
        return true;
    }

    /**
     * 1.首先判断礼物盒，有概率出现，就显示。没有出现就不显示。出现礼物盒预加载广告
     * 2.如果 1 没有出现，就判断广告墙，如果有概率
     * 出现广告墙就显示 ，否则不出现
     * 3.如果1和2都没出现，就判断mt应用墙，如果有概率显示，就显示，否则不显示
     */
    private boolean checkGiftChance() {
        // Same rule as checkStoreChance, using presentShowRate.
        int showrate =  gifConfig.presentShowRate;
        if(showrate == 0){
            showrate = 50;
        }
        int random = RandomUtils.randomPercent();
        InnerSDKLog.d(TAG,"是否出现礼物盒的随机数："+random+ " 概率：" + showrate);
        if(random > showrate){
            InnerSDKLog.d(TAG,"没有概率出现礼物盒图标");
            return false;
        }
        return true;
    }

    /**
     * If ConfigStore has no GiftParams, the empty one created here leaves presentIconOnShow at 0,
     * so show() displays nothing.
     */
    private void initViews(){
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_gift_view, null);

        giftLayout = (FrameLayout)rootView.findViewById(R.id.imgViewGiftLayout);
        storeLayout = (FrameLayout)rootView.findViewById(R.id.imageStoreCenterLayout);
        mtLayout = (FrameLayout)rootView.findViewById(R.id.mtStoreCenterLayout);

        giftGifView = (GifImageView)rootView.findViewById(R.id.imgViewGift);
        storeGifView = (GifImageView)rootView.findViewById(R.id.imageStoreCenter);
        mtGifView = (GifImageView)rootView.findViewById(R.id.mtStoreCenterView);
        gifConfig = ConfigStore.getInstance(context).getGiftParams();

        if(gifConfig == null){
            gifConfig = new GiftParams();
        }
        // Images are cached on disk only, decoded at ARGB_4444 and downsampled by powers of two.
        // new Handler() binds to the constructing thread's Looper and throws on a thread without
        // one, so the constructor must run on a Looper thread such as the main thread.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

    }
    /**
     * Same flow as showStoreIcon for presentUrl, without the package check; a loaded GIF is played
     * by animateGiftBox.
     */
    private void showGiftIcon() {
        String url = gifConfig.presentUrl;
        if(!TextUtils.isEmpty(url)){
            String type = FileUtils.getFileExtension(url);
            if(type.equals("gif")){
                String name = FileUtils.getFileName(url);
                File gifFile = FileUtils.getLocalFile(context, name);
                if (gifFile.exists()) {
                    try {
                        giftDrawable = new GifDrawable( gifFile);
                        giftGifView.setBackgroundDrawable(giftDrawable);
                    } catch (IOException e) {
                        InnerSDKLog.d(TAG,"show ad GIF exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                    animateGiftBox();
                }
            }else{
                ImageLoader.getInstance().loadImage(url, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        giftGifView.setImageBitmap(loadedImage);
                        giftGifView.setScaleType(ImageView.ScaleType.FIT_XY);
                        InnerSDKLog.d(TAG,"显示礼物盒平面图标");
                        giftLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
    /**
     * A true result opens the ad page and false opens news. News is chosen only for a US country
     * with adPreloadSkipped set.
     */
    final boolean isAdPage(){
        boolean isAdPage = false;
        // The locale is read at click time, so a change after show() affects the choice. Example:
        // country US with the preload roll failed opens news; any other case opens the ad page.
        if(isUsLocale() && adPreloadSkipped){
            isAdPage = false;
            InnerSDKLog.d(TAG,"语言为英语，有概率出现新闻界面");
        }else{
            isAdPage = true;
            InnerSDKLog.d(TAG,"进入广告界面");
        }
        return isAdPage;
    }
    /**
     * Rate 0 becomes 50. A draw above the rate skips preloading and sets adPreloadSkipped. Otherwise
     * the slot is requested only when AdCache reports no cache for it. The callbacks are empty, so the
     * outcome only matters through that cache.
     */
    private void preloadAd(Context context,String currentId) {

        // This rate governs the ad preload only, not whether the gift icon appears.
        int adrate = gifConfig.showRate;

        if(adrate == 0){
            adrate = 50;
        }
        int newRandom = RandomUtils.randomPercent();
        InnerSDKLog.d(TAG,"预加载 广告界概率："+ adrate);
        InnerSDKLog.d(TAG,"预加载 广告的随机数：：" + newRandom);

        // Same pass rule as the icon checks, written as adrate < roll: rate 50 with roll 51 skips
        // the preload.
        if(adrate < newRandom){
            //没概率显示广告
            adPreloadSkipped = true;
            InnerSDKLog.d(InnerSDKLog.TAG,"没有概率预加载广告 ");
        }else{
            //有概率加载广告
            InnerSDKLog.d(InnerSDKLog.TAG,"有概率预加载广告 ");
            // No request is made when a cached ad already exists for this slot, so repeated shows
            // do not stack loads.
            if(!AdCache.getInstance().hasCache(currentId)){
                InnerSDKLog.d(InnerSDKLog.TAG,"没有广告缓存，预加载广告 :" + currentId);
                // The request asks for a 330 by 300 ad with auto-dismiss for the given slot.
                AdRequest adRequest = new AdRequest.AdRequestBuilder(context, currentId)
                        .setWidth(330)
                        .setHeight(300)
                        .setAutoDismiss(true)
                        .build();
                AdCache.getInstance().loadAd(context, adRequest, new AdLoadListener() {
                    @Override
                    public void onLoadInterstitialAd(InterstitialAd adSession) {

                    }

                    @Override
                    public void onLoad(AdInfo info) {

                    }

                    @Override
                    public void onLoadFailed(AdError2 failure) {

                    }
                });
            }else{
                InnerSDKLog.d(InnerSDKLog.TAG,"有广告缓存，无需预加载广告 " + currentId);
            }
        }
    }


    /**
     * Each handler sends its click event with the current time before navigating, then calls
     * resetViews, so every icon is single-use.
     */
    private void bindClicks(){
        //礼物盒的点击
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerEventsManager.getInstance(context).sendEvent("innersdk_present_on_icon_click",null,System.currentTimeMillis());
                InnerSDKLog.d(TAG,"点击礼物盒图标");
                // isAdPage depends on the preload roll made in show(), which runs only together
                // with the gift icon.
                if(isAdPage()){
                    openAdPage();
                }else{
                    openNews();
                }
                resetViews();
            }
        });

        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerEventsManager.getInstance(context).sendEvent("innersdk_market_on_icon_click",null,System.currentTimeMillis());

                InnerSDKLog.d(TAG,"点击广告墙图标");
                openAdWall();
                resetViews();
            }
        });

        mtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerEventsManager.getInstance(context).sendEvent("innersdk_mt_center_on_icon_click",null,System.currentTimeMillis());

                InnerSDKLog.d(TAG,"点击mt应用墙图标");
                // The mt wall is opened through InnerSdk, without the package and source id checks
                // used for the store icon.
                InnerSdk.getInstance().activityToWall(context);
                resetViews();
            }
        });
    }

    final void openNews(){
        InnerSDKLog.d(TAG,"进入广告news界面");
        Intent intent = new Intent(context,NewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void openAdWall() {
        InnerSDKLog.d(TAG, "进入广告墙界面");

        // showStoreIcon checks only the package, so the store icon can appear while a click here,
        // with no stored source id, just hides the icons.
        String curSourceId = RandomUtils.getString(context,"inner_market_source_id","");

        //如果没有集成进来或者没有sourceID 就什么都不做
        if(!InnerSdk.getInstance().isContainAppWll() || TextUtils.isEmpty(curSourceId)){
            InnerSDKLog.d(InnerSDKLog.TAG,"没有appwall包或者sourdid ，不能进入广告墙");
            return;
        }
        AppWallLauncher.open(context);
    }
    /**
     * Hides all three containers, recycles the GIFs and drops the gif views and rootView. The
     * layout fields stay set, so a second call only hides them again.
     */
    final void resetViews(){
        InnerSDKLog.d(TAG,"销毁礼物盒view按钮");
        if(giftLayout != null){
            giftLayout.setVisibility(View.GONE);
        }
        if(storeLayout != null){
            storeLayout.setVisibility(View.GONE);
        }
        if(mtLayout != null){
            mtLayout.setVisibility(View.GONE);
        }

        // The drawables are recycled, which stops them. The loop callbacks check these fields, so
        // nulling them makes pending callbacks skip stop().
        for (GifDrawable drawable : new GifDrawable[]{storeDrawable, giftDrawable, mtDrawable}) {
            if (drawable != null) {
                drawable.recycle();
            }
        }
        storeDrawable = null;
        giftDrawable = null;
        mtDrawable = null;
        giftGifView = null;
        storeGifView = null;
        mtGifView = null;

        if(rootView != null){
            // Only the children are removed; the emptied rootView stays in the container that
            // show() added it to.
            rootView.removeAllViews();
            rootView = null;
        }
    }

    public void show(ViewGroup container) {
        // presentIconOnShow must be exactly 1; the rolls then run in gift, store, mt order and
        // stop at the first that passes, so at most one icon is requested. Example: gift rate 30
        // rolls 45 and fails, store rate 0 becomes 50 and rolls 20, so the store icon is shown.
        int show  = gifConfig.presentIconOnShow;
            if(show == 1){
                //开关打开
                if(checkGiftChance()){
                    showGiftIcon();
                    // Only the gift icon triggers the ad preload for slot 00503, so
                    // adPreloadSkipped stays false when another icon is chosen.
                    preloadAd(context, "00503" );
                }else if(checkStoreChance()){
                    // A passing store roll ends the chain even when marketUrl is empty or the
                    // package is missing, and then no icon appears.
                    showStoreIcon();
                }else if(checkMtChance()){
                    showMtIcon();
                }else{
                    InnerSDKLog.d(TAG,"没礼物盒概率，没有广告墙概率,也没有mt广告墙概率");
                }

                // rootView replaces the container's content even when no roll passed. It is null
                // after resetViews, so show() must come before any click or reset.
                container.removeAllViews();
                container.addView(rootView);


            }else{
                InnerSDKLog.d(TAG,"present_icon按钮为关");
            }
    }

    public boolean isUsLocale(){
        // Matches the default locale's country: en_US gives US and matches, en_GB gives GB and
        // does not.
        String country = Locale.getDefault().getCountry();
        InnerSDKLog.d(TAG,"地域：："+country);
        return country.contains("US");
    }

}
