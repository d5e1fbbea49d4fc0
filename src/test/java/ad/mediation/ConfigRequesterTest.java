/*
 * Tests ConfigRequester against a local ConfigServer. A served config must land in ConfigStore and
 * the preferences, with its GIF downloaded. A missing config file, or a body under another
 * publisher key, must instead give version 1 when nothing is saved, and the saved recently_config
 * once one exists.
 */
package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import configserver.ConfigServer;
import mediation.ConfigStore;
import mediation.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ConfigRequesterTest {
    /**
     * The gift params template; its one placeholder is the GIF address.
     */
    private static final String GIFT = "{\"present_ad_gif_url\":\"%s\",\"present_icon_on_show\":1}";
    private final Context context = TestSupport.context();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        // reset runs before each test so that no stored config or file carries over. The served
        // config starts at version 7.
        TestSupport.reset();
        server = TestSupport.serve(TestSupport.config("7", "{}", "{\"back_function_on_exit_app\":0}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void request(String pub) {
        ConfigRequester.requestConfig(context, "app-1", pub, TestSupport.VER);
    }

    @Test
    public void servedConfigIsStoredWithItsVersionAndItsGifsAreFetched() throws Exception {
        // The served config is rewritten here so that its gift GIF address points at this server.
        TestSupport.write("gift.gif", TestSupport.GIF);
        TestSupport.write("config.json", TestSupport.config("7", String.format(GIFT, server.url("gift.gif")),
                "{\"back_function_on_exit_app\":0}").getBytes(StandardCharsets.UTF_8));
        request(TestSupport.PUB);
        ConfigStore store = ConfigStore.getInstance(context);
        assertEquals("7", store.getFileVersion());
        assertEquals(1, store.getGiftParams().presentIconOnShow);
        assertEquals(0, store.getExitParams().backFunctionOnExit);
        // The version must also go to config_file_ver, and the raw config to the recent-config
        // preference.
        assertEquals("7", Prefs.getString(context, "config_file_ver", "0"));
        assertTrue(Prefs.getRecentConfig(context).contains("\"version\":\"7\""));
        File gif = FileUtils.getLocalFile(context, "gift.gif");
        // An equal length shows that the whole GIF body was saved under its final name.
        assertEquals(TestSupport.GIF.length, gif.length());
    }

    @Test
    public void failedResponseFallsBackToTheSavedConfigThenTheBundledOne() throws Exception {
        // With config.json deleted, the server has no config to serve.
        new File(TestSupport.served, "config.json").delete();
        request(TestSupport.PUB);
        assertEquals("1", ConfigStore.getInstance(context).getFileVersion());

        Prefs.putString(context, "recently_config", TestSupport.config("5", "{}", "{}"));
        request(TestSupport.PUB);
        assertEquals("5", ConfigStore.getInstance(context).getFileVersion());
    }

    @Test
    public void bodyUnderAnotherKeyFallsBackToTheSavedConfigThenTheBundledOne() {
        request("another-pub");
        assertEquals("1", ConfigStore.getInstance(context).getFileVersion());

        Prefs.putString(context, "recently_config", TestSupport.config("5", "{}", "{}"));
        request("another-pub");
        assertEquals("5", ConfigStore.getInstance(context).getFileVersion());
        // A fallback leaves config_file_ver at its default, so only a served config records its
        // version.
        assertEquals("0", Prefs.getString(context, "config_file_ver", "0"));
    }
}
