/*
 * Fills the screen with a single WebView when the activity is created and loads the h5 address
 * taken from the current gift params in ConfigStore.
 */
package com.android.mobi.inner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import ad.mediation.GiftParams;
import mediation.ConfigStore;

/**
 * The news page: the gift params' present_news_on_h5_url in a WebView.
 */
public class NewsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        GiftParams params = ConfigStore.getInstance(this).getGiftParams();
        // With no config bound yet, or an empty address, nothing is loaded and the page stays
        // blank.
        if (params != null && !TextUtils.isEmpty(params.h5Url)) {
            webView.loadUrl(params.h5Url);
        }
    }
}
