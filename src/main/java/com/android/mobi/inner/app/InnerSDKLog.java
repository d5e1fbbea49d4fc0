/*
 * Static debug logging under one shared tag, passed straight to Android's Log.
 */
package com.android.mobi.inner.app;

import android.util.Log;

/**
 * The SDK's log.
 */
public class InnerSDKLog {
    public static final String TAG = "inner_sdk";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
