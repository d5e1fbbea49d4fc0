/*
 * Opens ExitAppActivity with exit params that point its background at a PNG in the served folder
 * and set back_function_on_exit_app per test. It then checks the ad, the background, and which of
 * the page and the host each button or back closes.
 */
package com.android.mobi.inner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import ad.mediation.TestSupport;
import configserver.ConfigServer;
import inner.android.mobi.innersdk.R;
import mediation.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class ExitAppActivityTest {
    private ConfigServer server;
    private Activity host;

    @After
    public void tearDown() {
        server.stop();
    }

    private ExitAppActivity open(int backFunction) throws Exception {
        if (server != null) {
            server.stop();
        }
        TestSupport.reset();
        // A server must exist before its bg.png URL is known, so it starts with "{}" and
        // config.json is rewritten with that URL below.
        server = TestSupport.serve("{}");
        TestSupport.write("bg.png", TestSupport.png());
        TestSupport.write("config.json", TestSupport.config("8", "{}", "{\"confirm_ad_on_enter_app_url\":\""
                + server.url("bg.png") + "\",\"back_function_on_exit_app\":" + backFunction + "}").getBytes());
        // Kept so each test can check whether the host activity was finished as well.
        host = TestSupport.startSdk(server);
        ExitAppActivity page = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void pageShowsTheSlot00502AdAndTheConfiguredBackground() throws Exception {
        final ExitAppActivity page = open(1);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.exit_ad_container_layout)).getChildCount());
        // The background image is set later, so the test waits until it appears as a
        // BitmapDrawable.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.ll_exit_ad_bg).getBackground() instanceof BitmapDrawable;
            }
        });
    }

    @Test
    public void okClosesPageAndHostWhileCancelClosesOnlyThePage() throws Exception {
        ExitAppActivity page = open(1);
        page.findViewById(R.id.exit_cancel_button).performClick();
        assertTrue(page.isFinishing());
        assertFalse(host.isFinishing());

        // A fresh page, since the first one is already finishing while the host is still open.
        page = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        page.findViewById(R.id.exit_ok_button).performClick();
        assertTrue(page.isFinishing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void backClosesTheHostOnlyWhenTheConfigSaysZero() throws Exception {
        ExitAppActivity page = open(1);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(host.isFinishing());

        // open() starts a new host, so each case checks a host that is not already finishing.
        page = open(0);
        page.onBackPressed();
        assertTrue(host.isFinishing());

        page = open(0);
        // With the ConfigStore instance cleared, a new page's back closes only the page, as it
        // does for a value other than zero.
        TestSupport.set(ConfigStore.class, null, "instance", null);
        page = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(host.isFinishing());
    }
}
