/*
 * Holds the current server config for the process and exposes its version, gift params and exit
 * params. update binds a JSON string into a ConfigResponse, swaps it in, and then downloads the
 * gift GIFs into the SDK's local folder on the calling thread. Each reader copies the volatile
 * field once, so a concurrent update cannot switch configs between the null checks and the read.
 */
package mediation;

import android.content.Context;

import com.android.mobi.inner.app.InnerSDKLog;
import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

import java.io.File;

import ad.mediation.ConfigResponse;
import ad.mediation.ExitParams;
import ad.mediation.GiftParams;
import ad.mediation.JsonBinder;

/**
 * Keeps the current config, bound from the server's JSON.
 */
public class ConfigStore {
    /**
     * Created on first use with the application context, so an activity passed in is not held.
     */
    private static ConfigStore instance;
    private final Context context;
    private volatile ConfigResponse config;

    private ConfigStore(Context context) {
        this.context = context;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Binds and keeps the whole config JSON, then fetches its GIFs. Unreadable JSON keeps the
     * current config.
     */
    public void update(String json) {
        try {
            // The field is replaced only after binding succeeds, so readers see either the old
            // config or the complete new one.
            config = JsonBinder.bind(new JSONObject(json), ConfigResponse.class);
        } catch (Exception e) {
            InnerSDKLog.d(InnerSDKLog.TAG, "config can't be read:" + e.getMessage());
            return;
        }
        // The downloads block on the network inside this call, so update must not run on Android's
        // main thread.
        downloadGifs();
    }

    /**
     * Downloads each gift GIF that is not yet among the local files.
     */
    private void downloadGifs() {
        GiftParams gift = getGiftParams();
        if (gift == null) {
            return;
        }
        for (String url : new String[]{gift.gifUrl, gift.presentUrl, gift.marketUrl, gift.mtUrl}) {
            // Only addresses whose text after the last dot is exactly "gif" are fetched; "GIF", a
            // query string after the extension, or no extension at all is skipped.
            if (url == null || !FileUtils.getFileExtension(url).equals("gif")) {
                continue;
            }
            // Files are named by the address's last path segment, so two addresses ending in the
            // same name share one file, and the second is skipped as already present.
            File file = FileUtils.getLocalFile(context, FileUtils.getFileName(url));
            if (file.exists()) {
                continue;
            }
            // The body goes to a .part file and is renamed only when complete, so a file under the
            // final name is never a partial download.
            File part = new File(file.getPath() + ".part");
            try {
                HttpRequest request = HttpRequest.get(url);
                if (request.ok() && request.receive(part).ok() && part.renameTo(file)) {
                    InnerSDKLog.d(InnerSDKLog.TAG, "gif saved:" + file);
                }
            } catch (HttpRequest.HttpRequestException e) {
                InnerSDKLog.d(InnerSDKLog.TAG, "gif download exception:" + e.getMessage());
            }
            // After a successful rename the .part file is gone and delete does nothing; after a
            // failure it removes the partial body.
            part.delete();
        }
    }

    public String getFileVersion() {
        ConfigResponse current = config;
        // Null until a config with a data section has been bound.
        return current == null || current.data == null ? null : current.data.version;
    }

    public GiftParams getGiftParams() {
        ConfigResponse current = config;
        return current == null || current.data == null ? null : current.data.giftParams;
    }

    public ExitParams getExitParams() {
        ConfigResponse current = config;
        return current == null || current.data == null ? null : current.data.exitParams;
    }
}
