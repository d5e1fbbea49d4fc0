/*
 * init sets the SDK up in order. It keeps the application context, hands the activity to
 * SdkManager, sets up the shared image loader once and listens for screen-on. It then starts a
 * named thread that requests the config, so init returns before the config arrives. closeActivity
 * finishes whatever activity ActivityHolder still holds, preLoadAD queues loads into AdCache, and
 * the wall methods check for the app wall and open it.
 */
package com.android.mobi.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.appwall.sdk.AppWall;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ad.mediation.ActivityHolder;
import ad.mediation.ConfigRequester;
import ad.mediation.ScreenOnReceiver;
import ad.mediation.SdkManager;
import mediation.AdCache;
import mediation.AdRequest;

/**
 * The SDK's entry point: the host calls init once from its activity.
 */
public class InnerSdk {
    private static final InnerSdk instance = new InnerSdk();
    private static final String APP_WALL_CLASS = "com.appwall.sdk.AppWall";

    public Context mContext;

    public static InnerSdk getInstance() {
        return instance;
    }

    /**
     * Keeps the application context and the host activity, readies the image loader, registers
     * the screen-on preload and fetches the config off the main thread.
     */
    public void init(Activity activity, final String appId, final String pub, final String ver) {
        mContext = activity.getApplicationContext();
        SdkManager.getInstance().init(activity);
        SdkManager.getInstance().onActivity(activity);
        // Checked so that a second init call leaves the image loader's existing setup as it is.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        }
        // A new receiver is registered on every init call.
        mContext.registerReceiver(new ScreenOnReceiver(this), new IntentFilter(Intent.ACTION_SCREEN_ON));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigRequester.requestConfig(mContext, appId, pub, ver);
            }
        }, "inner-config").start();
    }

    /**
     * Whether the app wall SDK is on the class path.
     */
    public boolean isContainAppWll() {
        try {
            // Only looks up the class, so the wall SDK is not initialised here.
            Class.forName(APP_WALL_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app wall SDK's mt wall.
     */
    public void activityToWall(Context context) {
        AppWall.open(context, AppWall.MT_WALL);
    }

    /**
     * Finishes the host's current activity, which closes the app.
     */
    public void closeActivity() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Loads count ads of the slot into its cache.
     */
    public void preLoadAD(Context context, String slotId, int count) {
        // Each iteration is a separate request with a null listener; a count of 0 or less loads
        // nothing.
        for (int i = 0; i < count; i++) {
            AdCache.getInstance().loadAd(context, new AdRequest.AdRequestBuilder(context, slotId).build(), null);
        }
    }
}
