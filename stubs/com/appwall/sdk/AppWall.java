/*
 * Stand-in for the app wall SDK (stubs/): not the real SDK, only the members the project calls.
 * init gives a source id for an app key; open asks the host to show a wall with an OPEN intent.
 */
package com.appwall.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AppWall {
    public static final String ACTION_OPEN = "com.appwall.sdk.OPEN";
    public static final String EXTRA_WALL = "wall";
    public static final String MT_WALL = "mt";

    /**
     * The source id of the market wall for this app key, or null for an empty key.
     */
    public static String init(Context context, String appKey) {
        return TextUtils.isEmpty(appKey) ? null : "market-" + appKey;
    }

    /**
     * Opens a wall: a market source id or MT_WALL.
     */
    public static void open(Context context, String wall) {
        Intent intent = new Intent(ACTION_OPEN).putExtra(EXTRA_WALL, wall).setPackage(context.getPackageName());
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
