/*
 * Loads ads through AdCache against a served config of version 2 and checks what reaches
 * AdLoadListener. The cases are a native ad drawn into the container, a banner fallback, an
 * interstitial, failures, and a preloaded ad that is served once and then expires. The test is
 * itself the listener and collects every callback in results. load() expects exactly one callback
 * per request and removes it, so results is empty between loads.
 */
package mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mobi.inner.InnerSdk;
import com.qq.e.ads.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.AdConfigManager;
import ad.mediation.AdEventListener;
import ad.mediation.TestSupport;
import configserver.ConfigServer;
import inner.android.mobi.innersdk.R;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest implements AdLoadListener {
    private final Context context = TestSupport.context();
    private final List<Object> results = new ArrayList<>();
    private ConfigServer server;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.serve(TestSupport.config("2", "{}", "{}"));
        Activity host = TestSupport.startSdk(server);
        container = new FrameLayout(host);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public void onLoad(AdInfo info) {
        results.add(info);
    }

    @Override
    public void onLoadFailed(AdError2 error) {
        results.add(error);
    }

    @Override
    public void onLoadInterstitialAd(InterstitialAd interstitialAd) {
        results.add(interstitialAd);
    }

    private Object load(String slotId, FrameLayout container) {
        // Loads complete through the main looper, hence the idle. The size check fails if a
        // request gave no callback or more than one.
        AdCache.getInstance().loadAd(context, new AdRequest.AdRequestBuilder(context, slotId).setContainer(container)
                .setLayoutRes(R.layout.layout_ad_view_model_gift).build(), this);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.remove(0);
    }

    private String shownTitle() {
        // Reads the title view inside the first view added to the container.
        return ((TextView) container.getChildAt(0).findViewById(R.id.ad_title)).getText().toString();
    }

    @Test
    public void nativeAdShowsInItsContainerAndItsClickReachesTheEventListener() {
        AdInfo info = (AdInfo) load("00503", container);
        assertEquals("Native ad gift-native #1", shownTitle());
        final boolean[] clicked = {false};
        info.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdClicked() {
                clicked[0] = true;
            }
        });
        // The listener is set after the load, yet a click on the drawn ad view still reaches it.
        container.getChildAt(0).performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void flowFallsBackToTheBannerWhenTheNativePlacementFails() {
        // Emptying the slot key of the flow's first placement makes the native load fail, so the
        // flow moves on to a banner placement.
        AdConfigManager.getInstance(context).getSlotConfig("00502").flow.get(0).get(0).slotKey = "";
        assertTrue(load("00502", container) instanceof AdInfo);
        assertTrue(container.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void fullscreenSlotGivesAnInterstitialThatShowOpens() {
        ((InterstitialAd) load("00501", container)).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyAppIdOrUnknownSlotEndsInOnLoadFailed() {
        // An unknown slot fails and carries its id in AdError2.slotId.
        assertEquals("99999", ((AdError2) load("99999", container)).slotId);
        // An empty Tencent app key fails a known slot too, and nothing is added to the container.
        AdConfigManager.getInstance(context).getConfig().tencentAppKey = "";
        assertEquals("00503", ((AdError2) load("00503", container)).slotId);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void preloadedAdIsServedByTheNextLoadThenExpires() throws Exception {
        InnerSdk.getInstance().preLoadAD(context, "00503", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdCache.getInstance().hasCache("00503"));
        // No idle follows this call: a cached ad reaches the listener within loadAd itself, and
        // taking it empties the slot's cache.
        AdCache.getInstance().loadAd(context, new AdRequest.AdRequestBuilder(context, "00503").setContainer(container)
                .setLayoutRes(R.layout.view_exit_ad).build(), this);
        assertEquals(1, results.size());
        assertEquals("Native ad gift-native #1", shownTitle());
        assertFalse(AdCache.getInstance().hasCache("00503"));

        // With a lifetime of 0 and a 5 ms sleep, the fresh preload is already older than its
        // lifetime, so hasCache reports nothing.
        AdConfigManager.getInstance(context).getConfig().sdkConfig.tencentLifetime = 0;
        InnerSdk.getInstance().preLoadAD(context, "00503", 1);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
        assertFalse(AdCache.getInstance().hasCache("00503"));
    }
}
