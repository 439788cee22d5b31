/*
 * Covers the about, help and feedback screens reached through the main screen's menu, using open
 * and openMain from MainTestBase. The about tests check the links it starts and the follow-us
 * flow. That flow needs a messaging app to be installed, and then shows a floating tip with a copy
 * button. The help and feedback tests check which page each WebView loads and how help's title tap
 * walks back through pages. They also check that both screens pick their page from the default
 * locale.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Locale;

/** About, help and feedback, opened from the main screen's menu. */
public class InfoScreensTest extends MainTestBase {

    @Test
    public void aboutShowsTheVersionAndOpensTheLinks() {
        AboutActivity about = open(openMain(6), R.id.menu_about, AboutActivity.class);

        assertEquals("Galnovik Sync 1.0", ((TextView) about.findViewById(R.id.text_about_app_name)).getText().toString());
        about.findViewById(R.id.sv_other_product).performClick();
        // Each link is started as an ACTION_VIEW intent, and the intents are taken from the shadow
        // one by one in click order.
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.vendor.example", site.getDataString());
        about.findViewById(R.id.sv_bbs).performClick();
        assertEquals("http://forum.vendor.example/forum.php", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void followUsOpensWeixinWithACopyTip() {
        AboutActivity about = open(openMain(6), R.id.menu_about, AboutActivity.class);
        about.findViewById(R.id.sv_follow_us).performClick();
        // The messaging app is not installed yet, so the tap shows only an error toast.
        assertEquals(app.getString(R.string.follow_weixin_error), ShadowToast.getTextOfLatestToast());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once a package of that name is present, the same tap starts its launcher activity.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        about.findViewById(R.id.sv_follow_us).performClick();
        assertEquals("com.tencent.mm.ui.LauncherUI",
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWindows = Shadow.extract(windows);
        List<View> views = shadowWindows.getViews();
        // The tip is added straight to the window manager, so it is the last view there.
        View tip = views.get(views.size() - 1);
        tip.findViewById(R.id.weixin_float_dlg_btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the account string from resources on the clipboard, and close must remove the
        // tip window.
        assertEquals(app.getString(R.string.weixin_geak), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tip.findViewById(R.id.weixin_float_dlg_btn_colse).performClick();
        assertFalse(shadowWindows.getViews().contains(tip));
    }

    @Test
    public void helpShowsTheAssetPageAndBackWalksItsHistory() throws Exception {
        HelpActivity help = open(openMain(6), R.id.menu_help, HelpActivity.class);
        WebView web = (WebView) help.findViewById(R.id.web_help);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("file:///android_asset/doc/geak_help_en.html", shadowWeb.getLastLoadedUrl());
        // Opening and closing the asset throws if the page is not packaged, which the loaded URL
        // alone would not reveal.
        help.getAssets().open("doc/geak_help_en.html").close();

        // the shadow keeps no history of its own: record the pages as the engine would
        shadowWeb.pushEntryToHistory(shadowWeb.getLastLoadedUrl());
        String zh = "file:///android_asset/doc/geak_help_zh.html";
        // Returning true means the client loaded the page itself, so the last loaded URL becomes
        // the Chinese page.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, zh));
        assertEquals(zh, shadowWeb.getLastLoadedUrl());
        shadowWeb.pushEntryToHistory(zh);
        help.getAssets().open("doc/geak_help_zh.html").close();

        // The title acts as back. With two pages recorded, the first tap goes back once and keeps
        // the activity open; the second finds no earlier page and finishes.
        help.findViewById(R.id.tv_title).performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(help.isFinishing());
        help.findViewById(R.id.tv_title).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpAndFeedbackFollowTheLocale() {
        // The default locale applies to the whole process, so it is restored in finally for the
        // tests that follow.
        Locale before = Locale.getDefault();
        try {
            MainActivity main = openMain(6);
            FeedbackActivity feedback = open(main, R.id.menu_feedback, FeedbackActivity.class);
            WebView web = (WebView) feedback.findViewById(R.id.webview);
            // The feedback page carries the watch's serial as its sn query parameter.
            assertEquals("http://feedback.vendor.example/feedback/index_en.html?sn=" + watch.serial,
                    shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());

            // With Locale.CHINA, feedback switches to its gw page and help switches to its zh
            // page.
            Locale.setDefault(Locale.CHINA);
            feedback = open(main, R.id.menu_feedback, FeedbackActivity.class);
            assertEquals("http://feedback.vendor.example/feedback/index_gw.html?sn=" + watch.serial,
                    shadowOf((WebView) feedback.findViewById(R.id.webview)).getLastLoadedUrl());
            HelpActivity help = open(main, R.id.menu_help, HelpActivity.class);
            assertEquals("file:///android_asset/doc/geak_help_zh.html",
                    shadowOf((WebView) help.findViewById(R.id.web_help)).getLastLoadedUrl());
        } finally {
            Locale.setDefault(before);
        }
    }
}
