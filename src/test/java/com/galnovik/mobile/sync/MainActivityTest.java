/*
 * Opens MainActivity through MainTestBase with the watch at a chosen version and checks how the
 * main screen handles the connection. It covers the name and connect-state buttons, the center
 * entries gated by version and connection, the sliding menu and its entries, and clearing the
 * bind. Connection changes happen on other threads. Each test therefore waits with Watch.waitFor
 * on SyncManager.isConnect or on the watch's link, then idles the main looper so the views catch
 * up before it reads them.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.mobile.sync.view.LoadingDialog;
import com.galnovik.mobile.sync.view.slidingmenu.SlidingMenu;
import com.galnovik.sync.framework.SyncManager;
import com.zbar.lib.QrScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.watch.Watch;

/** The main screen and its sliding menu, with the watch stand-in connected. */
public class MainActivityTest extends MainTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs work posted to the main looper, such as view updates posted after a connection
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeConnectsTheBoundWatchAndShowsIt() {
        MainActivity main = openMain(6);

        // The name button shows the name the watch reported. While connected, the state button
        // offers the opposite action, Disconnect.
        assertEquals("Geak Watch", text(main, R.id.btn_watch_name));
        assertEquals("Disconnect", text(main, R.id.img_connect_state));
        assertTrue(watch.isLinked());
        // A version 6 watch brings up no update notice, so no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stateButtonDisconnectsAndConnects() {
        MainActivity main = openMain(6);

        main.findViewById(R.id.img_connect_state).performClick();
        // The click only starts the disconnect. The app's state is awaited first, then the watch's
        // link, up to 5 seconds each.
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));
        idle();
        assertEquals("Connect", text(main, R.id.img_connect_state));
        assertTrue(Watch.waitFor(5000, () -> !watch.isLinked()));

        main.findViewById(R.id.img_connect_state).performClick();
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        idle();
        assertEquals("Disconnect", text(main, R.id.img_connect_state));
    }

    @Test
    public void centerEntriesOpenTheirScreensWhileConnected() {
        MainActivity main = openMain(6);
        // The step entry is visible at version 6; the next test shows it hidden at version 5.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_step).getVisibility());

        open(main, R.id.tv_app_center, com.galnovik.market.mobile.ui.ActivityAppList.class);
        open(main, R.id.tv_dial_center, com.galnovik.market.mobile.ui.ActivityDial.class);
        // open fails unless each click started exactly that activity, then builds the activity
        // with the started intent.
        open(main, R.id.tv_step, com.landevia.pedometer.activity.MainActivity.class);
    }

    @Test
    public void versionGatesTheEntriesAndAsksForAFirmwareUpdate() {
        // At version 5 the app and dial centers stay, but the step entry is hidden and the
        // firmware update notice shows.
        MainActivity main = openMain(5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_app_center).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dial_center).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_step).getVisibility());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.update_watch_msg),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());

        SyncManager.getDefault().disconnect();
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));
        main.findViewById(R.id.tv_dial_center).performClick();
        // While disconnected, a center entry only warns with a toast and starts nothing.
        assertEquals(app.getString(R.string.warn_connect_watch), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The version is changed while disconnected so the next connect reports 4. The test waits
        // for the watch side to drop the link before reconnecting.
        watch.version = 4;
        assertTrue(Watch.waitFor(5000, () -> !watch.isLinked()));
        SyncManager.getDefault().connect();
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        idle();
        // At version 4 the app and dial centers are hidden as well.
        assertEquals(View.GONE, main.findViewById(R.id.tv_app_center).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_dial_center).getVisibility());
    }

    @Test
    public void menuButtonSlidesTheMenuAndBackClosesIt() {
        MainActivity main = openMain(6);
        SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.slidingmenu_layout);

        main.findViewById(R.id.img_more).performClick();
        assertTrue(menu.isMenuShowing());
        // With the menu open, back closes the menu and does not finish the activity.
        main.onBackPressed();
        assertFalse(menu.isMenuShowing());
        assertFalse(main.isFinishing());

        Intent scan = clickMenu(main, R.id.menu_qr_scan);
        assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
        // From the menu the scan opens with extra_bind false, unlike the launcher's bind path. The
        // default of true makes a missing extra fail this assert.
        assertFalse(scan.getBooleanExtra("extra_bind", true));
        assertEquals(FeedbackActivity.class.getName(), clickMenu(main, R.id.menu_feedback).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), clickMenu(main, R.id.menu_help).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickMenu(main, R.id.menu_about).getComponent().getClassName());

        main.findViewById(R.id.menu_update).performClick();
        // The update entry brings up a LoadingDialog, which the test waits for.
        assertTrue(Watch.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog));
    }

    private static Intent clickMenu(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Returns the intent the click started, or null. Each call takes one started intent off
        // the queue, so the menu entries are checked one at a time in order.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bindNewWatchClearsTheBindOnBothSides() {
        MainActivity main = openMain(6);

        main.findViewById(R.id.menu_bind_new_watch).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.clean_bind_message),
                ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        ((Button) confirm.findViewById(R.id.button1)).performClick();
        // Runs the work posted by the confirmation's OK.
        idle();

        // The watch must receive the SYSTEM command with code 1. After that the lock is cleared,
        // the link drops, and the app returns to the launcher and finishes.
        watch.awaitCmd("SYSTEM", 1, 5000);
        assertFalse(SyncManager.getDefault().hasLockedAddress());
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));
        Intent launcher = shadowOf(main).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bindNewWatchWhileDisconnectedTellsToClearItOnTheWatch() {
        MainActivity main = openMain(6);
        SyncManager.getDefault().disconnect();
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));

        main.findViewById(R.id.menu_bind_new_watch).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.button1)).performClick();
        idle();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.clean_bind_disconnect),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        // The lock is cleared on the phone even though the watch was not reached. The notice asks
        // the user to clear it on the watch, and its OK goes back to the launcher.
        assertFalse(SyncManager.getDefault().hasLockedAddress());
        ((Button) notice.findViewById(R.id.button1)).performClick();
        idle();
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
