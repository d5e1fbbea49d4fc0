/*
 * Sets up its own config source before starting the SDK. onCreate writes a red 48-pixel PNG and a
 * JSON config that links the gift page to that image, then creates the ConfigServer over that
 * directory. It stores the server's config address under FileUtils.CONFIG_URL_KEY and only then
 * calls InnerSdk init. showGiftIcon and openExitPage are the two actions ExampleRun drives, and
 * onDestroy stops the server.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.activity.ExitAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ad.mediation.GiftIconView;
import configserver.ConfigServer;
import mediation.FileUtils;
import mediation.RandomUtils;

/**
 * The example host app's activity: serves a config from the stubs/ config server on a loopback
 * port, points the SDK at it, starts the SDK and shows its gift icon in its layout.
 */
public class HostActivity extends Activity {
    /**
     * The same PUB and VER are given both to the server and to InnerSdk init.
     */
    static final String PUB = "example-pub";
    static final String VER = "1";
    ConfigServer server;
    FrameLayout giftContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftContainer = new FrameLayout(this);
        setContentView(giftContainer);
        try {
            File www = new File(getCacheDir(), "www");
            www.mkdirs();
            File config = new File(www, "config.json");
            // The server is created before the config is written, because the config embeds
            // server.url("present.png").
            server = new ConfigServer(config, PUB, VER, 0);
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.rgb(0xE5, 0x39, 0x35));
            try (FileOutputStream out = new FileOutputStream(new File(www, "present.png"))) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // present_ad_on_present_url points at the PNG written above, served by the same
            // server.
            Files.write(config.toPath(), ("{\"code\":0,\"data\":{\"version\":\"example-1\","
                    + "\"gift_params\":{\"present_icon_on_show\":1,\"present_icon_on_showrate\":100,\"present_ad_on_showrate\":100,"
                    + "\"present_ad_on_present_url\":\"" + server.url("present.png") + "\"},"
                    + "\"exit_params\":{\"back_function_on_exit_app\":1}}}").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Without a config the example cannot run, so any I/O failure aborts onCreate.
            throw new IllegalStateException(e);
        }
        // Must come before init, because init starts the config request on a new thread at once
        // and reads this address.
        RandomUtils.putString(this, FileUtils.CONFIG_URL_KEY, server.url("config"));
        InnerSdk.getInstance().init(this, "example-app", PUB, VER);
    }

    void showGiftIcon() {
        new GiftIconView(this).show(giftContainer);
    }

    void openExitPage() {
        startActivity(new Intent(this, ExitAppActivity.class));
    }

    @Override
    protected void onDestroy() {
        server.stop();
        super.onDestroy();
    }
}
