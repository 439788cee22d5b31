/*
 * Help screen that shows a bundled HTML page from the app assets, chosen by locale. Both the title
 * bar's back control and the hardware Back key first step back through the WebView history and
 * close the screen only when no history is left. The WebView is paused, stopped and destroyed
 * along with the activity lifecycle.
 */
package com.galnovik.mobile.sync;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.TitleBarView;

public class HelpActivity extends BaseActivity implements BackPressedListener {
    private TitleBarView titleBar;
    private WebView webView;
    private WebViewClient webViewClient;

    public HelpActivity() {
        // Built in the constructor, before any view exists, and attached to the WebView in
        // onCreate.
        webViewClient = new HelpWebViewClient(this);
    }

    @Override
    public void onBackPressed(View v) {
        // Same rule as onKeyDown below: step back through history first, then finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setBackPressListener(this);
        webView = (WebView) findViewById(R.id.web_help);
        final String HELP_URL = "file:///android_asset/doc/geak_help_";
        if (DeviceUtils.isChineseLocale()) {
            webView.loadUrl(HELP_URL + "zh.html");
        } else {
            webView.loadUrl(HELP_URL + "en.html");
        }

        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key follows the same rule and is consumed while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
