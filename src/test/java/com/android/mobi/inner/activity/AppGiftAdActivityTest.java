/*
 * Opens AppGiftAdActivity after starting the SDK with the given gift params, with or without slot
 * 00503 preloaded, and checks whether the ad, the sorry image or a local GIF shows. The daily show
 * count and last show time live in RandomUtils, which reset() does not clear, so a test can seed
 * them before opening the page.
 */
package com.android.mobi.inner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobi.inner.InnerSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.time.Duration;

import ad.mediation.TestSupport;
import configserver.ConfigServer;
import inner.android.mobi.innersdk.R;
import mediation.FileUtils;
import mediation.RandomUtils;

@RunWith(RobolectricTestRunner.class)
public class AppGiftAdActivityTest {
    private final Context context = TestSupport.context();
    /**
     * Set by open(); tearDown relies on at least one open() having run.
     */
    private ConfigServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private AppGiftAdActivity open(String gift, boolean cached) throws Exception {
        // A test may open the page more than once. Each open stops the previous server and starts
        // everything afresh.
        if (server != null) {
            server.stop();
        }
        TestSupport.reset();
        server = TestSupport.serve(TestSupport.config("6", gift, "{}"));
        TestSupport.startSdk(server);
        if (cached) {
            InnerSdk.getInstance().preLoadAD(context, "00503", 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppGiftAdActivity page = Robolectric.buildActivity(AppGiftAdActivity.class).setup().get();
        // Lets the page's posted work, such as showing the cached ad, finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private int visibility(AppGiftAdActivity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void cachedAdShowsAndIsCounted() throws Exception {
        AppGiftAdActivity page = open("{\"present_ad_on_screen_on\":1}", true);
        assertEquals(View.VISIBLE, visibility(page, R.id.giftPngLayout));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(1, RandomUtils.getInt(context, "inner_sp_ad_show_number", 0));
        assertTrue(RandomUtils.getLong(context, "inner_sp_ad_show_last_time", 0) > 0);
        assertEquals(View.VISIBLE, visibility(page, R.id.closeView));
    }

    @Test
    public void withoutCacheOrPastTheDailyMaximumTheSorryImageShows() throws Exception {
        AppGiftAdActivity page = open("{}", false);
        assertEquals(View.VISIBLE, visibility(page, R.id.sorryViewLayout));
        assertEquals(View.GONE, visibility(page, R.id.closeView));

        // Seeded before the second open: today's date with 2 shows already made, against a maximum
        // of 2. The page treats the day as used up and shows the sorry image even though an ad is
        // cached, and the counter stays at 2.
        RandomUtils.putString(context, "inner_sp_day_time", RandomUtils.getCurrentDate());
        RandomUtils.putInt(context, "inner_sp_ad_show_number", 2);
        page = open("{\"present_ad_on_showtime_max\":2}", true);
        assertEquals(View.VISIBLE, visibility(page, R.id.sorryViewLayout));
        assertEquals(View.GONE, visibility(page, R.id.giftPngLayout));
        assertEquals(2, RandomUtils.getInt(context, "inner_sp_ad_show_number", 0));
    }

    @Test
    public void localGifPlaysBeforeTheAdPath() throws Exception {
        // The GIF goes into the local file for open.gif, the name that the configured URL ends in.
        Files.write(FileUtils.getLocalFile(context, "open.gif").toPath(), TestSupport.GIF);
        AppGiftAdActivity page = open("{\"present_ad_gif_url\":\"http://localhost/open.gif\"}", false);
        assertEquals(View.VISIBLE, visibility(page, R.id.gifViewLayout));
        assertEquals(View.GONE, visibility(page, R.id.sorryViewLayout));
        // Within 600 ms the GIF has played and the page moves on to the ad path, which without a
        // cache shows the sorry image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, visibility(page, R.id.sorryViewLayout));
    }

    @Test
    public void closeButtonAndBackKeyFinishThePage() throws Exception {
        AppGiftAdActivity page = open("{\"present_ad_on_screen_on\":1}", false);
        page.findViewById(R.id.closeView).performClick();
        assertTrue(page.isFinishing());

        // A second page on the same SDK state checks the back key on its own.
        page = Robolectric.buildActivity(AppGiftAdActivity.class).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
