/*
 * Feedback screen that loads a web form in a WebView with JavaScript enabled. It picks one page
 * for a Chinese locale and another otherwise, and passes the device serial number in the query
 * string. The WebView follows the activity lifecycle: paused in onPause, stopped loading in onStop
 * and destroyed in onDestroy.
 */
package com.galnovik.mobile.sync;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.TitleBarView;

public class FeedbackActivity extends BaseActivity implements BackPressedListener {
    private TitleBarView titleBar;
    private WebView webView;

    @Override
    public void onBackPressed(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setBackPressListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String url;
        final String BASE_URL = "http://feedback.vendor.example/feedback/index_";
        if (DeviceUtils.isChineseLocale()) {
            url = BASE_URL + "gw.html?sn=" + SyncEnvironment.serialNumber;
        } else {
            url = BASE_URL + "en.html?sn=" + SyncEnvironment.serialNumber;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's native resources; the view must not be used after this.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.stopLoading();
    }
}
