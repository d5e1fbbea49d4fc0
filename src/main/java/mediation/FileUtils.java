/*
 * Builds the address for config requests and maps downloaded file names into the SDK's folder
 * inside the app's private files directory.
 */
package mediation;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The config address and the SDK's folder of local files.
 */
public class FileUtils {
    /**
     * The config address setting's key, and its default: the loopback port where the stubs/
     * config server listens unless told another.
     */
    public static final String CONFIG_URL_KEY = "inner_config_url";
    public static final String DEFAULT_CONFIG_URL = "http://localhost:8765/config";

    /**
     * The config address with the app id and the package name, ready for further parameters.
     */
    public static String buildConfigUrl(Context context, String appid) {
        // A saved address in the shared preferences overrides the default. For appid "a b" and
        // package com.x the result is the base followed by ?appid=a%20b&pkg=com.x.
        String base = RandomUtils.getString(context, CONFIG_URL_KEY, DEFAULT_CONFIG_URL);
        return base + "?appid=" + Uri.encode(appid) + "&pkg=" + Uri.encode(context.getPackageName());
    }

    /**
     * The part after the last slash.
     */
    public static String getFileName(String url) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The part after the last dot, as written, or "" without a dot.
     */
    public static String getFileExtension(String name) {
        int dot = name.lastIndexOf('.');
        // A query string stays in the result, so "a.gif?x=1" gives "gif?x=1".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static File getLocalFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "inner");
        // mkdirs runs on every lookup and just returns false when the folder already exists.
        dir.mkdirs();
        return new File(dir, name);
    }
}
