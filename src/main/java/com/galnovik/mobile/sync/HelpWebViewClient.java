/*
 * WebView client that keeps every clicked link inside the help web view.
 */
package com.galnovik.mobile.sync;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the help web view
 */
final class HelpWebViewClient extends WebViewClient {

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the navigation was handled, after loadUrl has loaded
        // the page in the same view.
        return true;
    }

}
