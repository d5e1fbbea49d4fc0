/*
 * Robolectric tests for GiftIconView against a local ConfigServer. They check which icon layouts
 * show for given show rates, that the gift icon preloads slot 00503 into AdCache, and that a
 * locally saved GIF plays one loop. They also check where each icon's click leads: the ad page,
 * the news page whose WebView loads the configured h5 address, the app wall named with its key, or
 * the mt wall.
 */
package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.activity.NewsActivity;
import com.appwall.sdk.AppWall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import configserver.ConfigServer;
import mediation.AdCache;
import mediation.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class GiftIconViewTest {
    private ConfigServer server;
    private FrameLayout container;
    /**
     * Saved so that tearDown can restore the default locale, which some tests change.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The server starts with an empty config that start later replaces. The icon and GIF files
        // are served from the start.
        server = TestSupport.serve("{}");
        TestSupport.write("icon.png", TestSupport.png());
        TestSupport.write("gift.gif", TestSupport.GIF);
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    /** Starts the SDK with gift params that show the icons of those rates, each icon served. */
    private GiftIconView start(int present, int market, int mt, String presentFile, int preloadRate) throws Exception {
        // The tests pass 100 for an icon that must show and -1 or 0 for one that must not.
        // presentFile picks whether the gift icon's address is a PNG or a GIF, and preloadRate
        // feeds present_ad_on_showrate, which the tests tie to preloading slot 00503.
        TestSupport.write("config.json", TestSupport.config("4", "{\"present_icon_on_show\":1,"
                + "\"present_icon_on_showrate\":" + present + ",\"appwall_icon_on_showrate\":" + market
                + ",\"mt_icon_on_showrate\":" + mt + ",\"present_ad_on_showrate\":" + preloadRate
                + ",\"present_ad_on_present_url\":\"" + server.url(presentFile) + "\",\"present_news_on_h5_url\":\"" + server.url("news.html")
                + "\",\"present_ad_on_market_url\":\"" + server.url("icon.png") + "\",\"present_ad_on_mt_url\":\"" + server.url("icon.png") + "\"}", "{}").getBytes());
        Activity host = TestSupport.startSdk(server);
        container = new FrameLayout(host);
        // A fresh view is returned each time, and the container it will fill is kept for the
        // assertions.
        return new GiftIconView(host);
    }

    private void waitVisible(final View view) throws Exception {
        // Icons become visible only after their images arrive, so the tests poll instead of
        // checking at once.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private Intent nextStarted() {
        return shadowOf(TestSupport.context()).getNextStartedActivity();
    }

    @Test
    public void servedGiftIconShowsInTheContainerAndPreloadsSlot00503() throws Exception {
        GiftIconView view = start(100, 0, 0, "icon.png", 100);
        view.show(container);
        assertEquals(1, container.getChildCount());
        waitVisible(view.giftLayout);
        assertEquals(View.GONE, view.storeLayout.getVisibility());
        // With a preload rate of 100, showing the gift icon must leave an ad cached for slot
        // 00503.
        assertTrue(AdCache.getInstance().hasCache("00503"));
    }

    @Test
    public void localGifPlaysAndStopsAfterOneLoop() throws Exception {
        GiftIconView view = start(100, 0, 0, "gift.gif", 100);
        // The GIF is saved by the config update in the background, so the test waits for the local
        // file before showing the view.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FileUtils.getLocalFile(TestSupport.context(), "gift.gif").exists();
            }
        });
        view.show(container);
        assertEquals(View.VISIBLE, view.giftLayout.getVisibility());
        assertTrue(view.giftDrawable.isRunning());
        // Advancing the main looper's clock by 600 ms must be enough for the single loop to finish
        // and the drawable to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(view.giftDrawable.isRunning());
    }

    @Test
    public void giftClickOpensTheAdPageOrUnderAUsLocaleWithoutPreloadTheNewsPage() throws Exception {
        // Under a China locale the gift click must open AppGiftAdActivity, and with a PNG address
        // no GIF view is built.
        Locale.setDefault(Locale.CHINA);
        GiftIconView view = start(100, 0, 0, "icon.png", -1);
        view.show(container);
        waitVisible(view.giftLayout);
        view.giftLayout.performClick();
        assertEquals(AppGiftAdActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(view.giftGifView);

        // Under a US locale with a preload rate of -1, a new view's gift click must open
        // NewsActivity instead.
        Locale.setDefault(Locale.US);
        view = new GiftIconView(container.getContext());
        view.show(container);
        waitVisible(view.giftLayout);
        view.giftLayout.performClick();
        Intent news = nextStarted();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // NewsActivity's WebView is the first child of android.R.id.content, and the last address
        // it loaded must be the configured news page.
        WebView web = (WebView) ((ViewGroup) Robolectric.buildActivity(NewsActivity.class, news).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url("news.html"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void marketIconOpensTheWallOnlyWithASourceId() throws Exception {
        GiftIconView view = start(-1, 100, 0, "icon.png", 100);
        AdConfig config = AdConfigManager.getInstance(TestSupport.context()).getConfig();
        String appKey = config.appwallAppKey;
        // With an empty app wall key, the market click must start no activity.
        config.appwallAppKey = "";
        view.show(container);
        waitVisible(view.storeLayout);
        view.storeLayout.performClick();
        assertNull(nextStarted());

        // With the key restored, the click must send the open action naming the wall "market-"
        // followed by the key.
        config.appwallAppKey = appKey;
        view = new GiftIconView(container.getContext());
        view.show(container);
        waitVisible(view.storeLayout);
        view.storeLayout.performClick();
        Intent wall = nextStarted();
        assertEquals(AppWall.ACTION_OPEN, wall.getAction());
        assertEquals("market-" + appKey, wall.getStringExtra(AppWall.EXTRA_WALL));
    }

    @Test
    public void mtIconOpensTheMtWall() throws Exception {
        GiftIconView view = start(-1, -1, 100, "icon.png", 100);
        view.show(container);
        waitVisible(view.mtLayout);
        view.mtLayout.performClick();
        // The mt icon's click must name AppWall.MT_WALL in the intent.
        assertEquals(AppWall.MT_WALL, nextStarted().getStringExtra(AppWall.EXTRA_WALL));
    }
}
