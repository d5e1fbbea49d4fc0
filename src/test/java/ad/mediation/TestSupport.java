/*
 * Holds what the SDK tests share: a config server over a temporary folder, a host activity that
 * starts InnerSdk against it, a looper-driven wait for results that arrive later, and reflective
 * access to private and static fields. serve() must run first. write() puts files into the folder
 * that serve() last created, and startSdk() relies on the config address that serve() stored.
 * reset() drops the SDK singletons so that each test fetches and builds its config afresh.
 */
package ad.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.mobi.inner.InnerSdk;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import configserver.ConfigServer;
import mediation.AdCache;
import mediation.ConfigStore;
import mediation.FileUtils;
import mediation.RandomUtils;

/**
 * Test helpers: the config server stand-in on a free loopback port, the SDK started as a host
 * starts it, and the singletons cleared between tests.
 */
public class TestSupport {
    /**
     * The same publisher and version strings go to the ConfigServer in serve() and to
     * InnerSdk.init in startSdk().
     */
    public static final String PUB = "test-pub";
    public static final String VER = "3";
    /**
     * This is the folder of the server last started by serve(), and write() resolves names against
     * it.
     */
    public static File served;
    /** A 1x1 GIF of one frame with a delay of 50 hundredths. */
    public static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1,
            0x21, (byte) 0xF9, 4, 0, 50, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    /** A small PNG, as an image URL serves it. */
    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap; PNG is lossless, so the quality of 100 does not change the bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server config JSON of that version with the given gift and exit params. */
    public static String config(String version, String giftParams, String exitParams) {
        // giftParams and exitParams are spliced in as raw JSON and must be valid objects. For
        // example, config("3", "{}", "{}") gives
        // {"code":0,"data":{"version":"3","gift_params":{},"exit_params":{}}}.
        return "{\"code\":0,\"data\":{\"version\":\"" + version + "\",\"gift_params\":" + giftParams
                + ",\"exit_params\":" + exitParams + "}}";
    }

    /** Serves json as the config, and the files beside it, and points the config address at it. */
    public static ConfigServer serve(String json) throws Exception {
        served = Files.createTempDirectory("config").toFile();
        File file = new File(served, "config.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer(file, PUB, VER, 0);
        // Stores the server's config URL under FileUtils.CONFIG_URL_KEY through RandomUtils, which
        // is how the config address is pointed at this server.
        RandomUtils.putString(context(), FileUtils.CONFIG_URL_KEY, server.url("config"));
        return server;
    }

    /** Writes a file for the last started server to serve, or rewrites its config.json. */
    public static void write(String name, byte[] bytes) throws Exception {
        Files.write(new File(served, name).toPath(), bytes);
    }

    /** A host activity that calls InnerSdk.init, once the served config has reached ConfigStore. */
    public static Activity startSdk(ConfigServer server) throws Exception {
        // setup() brings the activity to resumed before init sees it, so the SDK can hold it as
        // the current activity, which InnerSdkTest checks.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InnerSdk.getInstance().init(host, "app-1", PUB, VER);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigStore.getInstance(context()).getFileVersion() != null;
            }
        });
        return host;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs whatever was posted to the main looper and then tests the
            // condition. The sleep gives background work time to progress. Because the time check
            // comes after the condition, a condition that holds at the deadline still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Clears the SDK's singletons, which outlive a test in the same JVM. */
    public static void reset() throws Exception {
        set(ConfigStore.class, null, "instance", null);
        set(AdConfigManager.class, null, "instance", null);
        set(SdkManager.class, null, "appContext", null);
        ((Map<?, ?>) get(AdCache.class, AdCache.getInstance(), "cache")).clear();
        // Only a started ImageLoader is destroyed, so the next startSdk must initialize it again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    public static Object get(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared in type itself, not inherited ones. The
        // target is null for static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
