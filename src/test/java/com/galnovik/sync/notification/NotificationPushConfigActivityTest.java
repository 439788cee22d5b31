/*
 * Tests the screen where the user picks which apps forward notifications. It reads from secure
 * settings whether NotificationPushService is an enabled accessibility service, and lists launcher
 * apps with a check box per row. Each toggle is saved to PushConfigStore and updates a selected
 * count. The screen warns once about power, and when it is paused it starts the service so the
 * service reloads the choice.
 */
package com.galnovik.sync.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.sync.ModuleTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

public class NotificationPushConfigActivityTest extends ModuleTestBase {

    private void launcherApp(String pkg, String label) {
        // Gives the package a MAIN/LAUNCHER activity named pkg.Main, so it shows in the screen's
        // list, and sets the label its row displays.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
    }

    private void serviceEnabled(boolean enabled) {
        // The screen reads these two secure settings; enabling lists this app's service as package
        // name, slash, class name.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, enabled ? 1 : 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                enabled ? app.getPackageName() + "/" + NotificationPushService.class.getName() : "");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsLauncherAppsAndTogglesThem() {
        launcherApp("com.chat", "Chat");
        launcherApp("com.android.stk", "SIM Toolkit");
        serviceEnabled(true);
        // Both apps are registered and the service is on before the screen is built, since it
        // reads them as it sets up.
        NotificationPushConfigActivity activity = Robolectric.buildActivity(NotificationPushConfigActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_apps);
        View service = activity.findViewById(R.id.sv_push_service_switch);

        assertEquals("On", text(service, R.id.tv_detail));
        assertEquals("0 apps selected", text(activity.getWindow().getDecorView(), R.id.tv_selected_count));
        // The adapter's items are ActivityInfo; the loop checks that com.android.stk is left out
        // and finds the position of com.chat.
        int chat = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String pkg = ((android.content.pm.ActivityInfo) list.getAdapter().getItem(i)).packageName;
            assertTrue(!"com.android.stk".equals(pkg));
            chat = "com.chat".equals(pkg) ? i : chat;
        }
        // Lays the list's rows out so that getChildAt can reach them.
        shadowOf(list).populateItems();
        View row = list.getChildAt(chat);
        assertEquals("Chat", text(row, R.id.tv_app_label));
        // An app not yet chosen shows the unchecked box.
        assertEquals(R.drawable.checkbox_normal, shadowOf(((ImageView) row.findViewById(R.id.img_checked)).getDrawable()).getCreatedFromResId());

        // A click adds the app to the saved set and raises the count; a second click removes it
        // again.
        shadowOf(list).performItemClick(chat);
        assertEquals(new HashSet<>(Arrays.asList("com.chat")), PushConfigStore.load(app));
        assertEquals("1 apps selected", text(activity.getWindow().getDecorView(), R.id.tv_selected_count));
        // The rows are laid out again to see the redrawn check box.
        shadowOf(list).populateItems();
        row = list.getChildAt(chat);
        assertEquals(R.drawable.checkbox_checked, shadowOf(((ImageView) row.findViewById(R.id.img_checked)).getDrawable()).getCreatedFromResId());
        shadowOf(list).performItemClick(chat);
        assertEquals(new HashSet<>(), PushConfigStore.load(app));

        // the power warning comes once, 300 ms after the screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app.getString(R.string.msg_push_power_warn), text(warning.getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void withTheServiceOffTheSwitchOpensAccessibilitySettings() {
        serviceEnabled(false);
        ActivityController<NotificationPushConfigActivity> controller = Robolectric.buildActivity(NotificationPushConfigActivity.class).setup();
        NotificationPushConfigActivity activity = controller.get();
        View service = activity.findViewById(R.id.sv_push_service_switch);
        assertEquals("Off", text(service, R.id.tv_detail));
        // With the service off, the list and the count are hidden, and the switch leads to the
        // system settings instead.
        assertEquals(View.GONE, activity.findViewById(R.id.list_apps).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_selected_count).getVisibility());

        service.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // leaving the screen restarts the service so it reloads the selection
        shadowOf(app).clearStartedServices();
        controller.pause();
        assertEquals(NotificationPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
