/*
 * Stand-in for the Tencent ad SDK (stubs/): one filled native ad, its text made from its slot
 * key and its image a framework drawable.
 */
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

public class NativeADDataRef {
    private final String posId;
    private final int index;

    NativeADDataRef(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "Native ad " + posId + " #" + index;
    }

    public String getDesc() {
        return "An ad for slot " + posId;
    }

    public String getImgUrl() {
        return "drawable://" + android.R.drawable.ic_menu_gallery;
    }

    /**
     * Only logs here, whereas the real SDK reports the exposure to its ad servers.
     */
    public void onExposured(View view) {
        Log.i("tencent_stub", "exposure " + getTitle());
    }

    public void onClicked(View view) {
        Log.i("tencent_stub", "click " + getTitle());
    }
}
