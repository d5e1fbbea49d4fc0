/*
 * Starts the SDK from a host activity against a served config of version 3. It then checks what
 * init leaves behind and that a screen-on broadcast preloads slot 00501.
 */
package com.android.mobi.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.mediation.ActivityHolder;
import ad.mediation.TestSupport;
import configserver.ConfigServer;
import mediation.AdCache;
import mediation.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class InnerSdkTest {

    @Test
    public void initFetchesTheConfigKnowsTheHostAndPreloadsOnScreenOn() throws Exception {
        TestSupport.reset();
        ConfigServer server = TestSupport.serve(TestSupport.config("3", "{}", "{}"));
        Activity host = TestSupport.startSdk(server);
        // The config has already reached ConfigStore, so the server can stop before the remaining
        // checks.
        server.stop();
        assertEquals("3", ConfigStore.getInstance(host).getFileVersion());
        assertSame(host, ActivityHolder.getInstance().getCurrentActivity());
        assertTrue(ImageLoader.getInstance().isInited());

        assertFalse(AdCache.getInstance().hasCache("00501"));
        host.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Delivers the broadcast to the SDK's receiver; the preload it triggers ends within this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdCache.getInstance().hasCache("00501"));
    }
}
