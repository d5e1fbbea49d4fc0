/*
 * Records usage events by writing each one's name, fields and time to the debug log through one
 * shared instance.
 */
package com.android.mobi.inner.dot;

import android.content.Context;

import com.android.mobi.inner.app.InnerSDKLog;

import java.util.Map;

/**
 * The SDK's usage events. No upload address is named, so each event goes to the log with its
 * name, fields and time.
 */
public class InnerEventsManager {
    private static final InnerEventsManager instance = new InnerEventsManager();

    /**
     * The context is not read; every caller gets the same instance.
     */
    public static InnerEventsManager getInstance(Context context) {
        return instance;
    }

    public void sendEvent(String name, Map params, long time) {
        InnerSDKLog.d(InnerSDKLog.TAG, "event " + name + " params:" + params + " time:" + time);
    }
}
