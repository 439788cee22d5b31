/*
 * Tests both directions of the notification module. NotificationPushService turns notification
 * accessibility events into NOTIFICATION code 1 packs for the watch, keyed 1 package, 2 app label,
 * 3 title and 4 text. It pushes only for apps saved in PushConfigStore and only while a watch is
 * bound. From the watch, code 2 packs ask the phone to dial a number or open an app's activity,
 * again only for enabled apps.
 */
package com.galnovik.sync.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;

import com.galnovik.sync.ModuleTestBase;
import com.galnovik.sync.framework.SettingConfig;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import stubs.watch.Watch;

public class NotificationModuleTest extends ModuleTestBase {

    private NotificationPushService service;

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The label set here is what the pushed pack carries as key 2.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void post(String pkg, String text, boolean ongoing) {
        post(pkg, new Notification.Builder(app).setContentTitle("Li Lei").setContentText(text).setOngoing(ongoing), null);
    }

    /** As the system posts it: the event's text is the notification's ticker text, if it has one. */
    private void post(String pkg, Notification.Builder notification, String ticker) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        // Every notification gets a small icon; the ticker stays null unless one is given.
        event.setParcelableData(notification.setSmallIcon(android.R.drawable.star_on).setTicker(ticker).build());
        if (ticker != null) {
            event.getText().add(ticker);
        }
        service.onAccessibilityEvent(event);
    }

    private int notifications() {
        int n = 0;
        for (Pack pack : watch.received()) {
            // Counts every pack the watch holds from this module, whatever its code.
            n += "NOTIFICATION".equals(pack.getModule()) ? 1 : 0;
        }
        return n;
    }

    private Intent startedActivity() {
        ShadowApplication shadow = shadowOf(app);
        // The wait's result is ignored, so the method returns null when nothing starts within 5
        // seconds.
        Watch.waitFor(5000, () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private CmdPack launch(String pkg, String className, int type, String number) {
        CmdPack pack = new CmdPack("NOTIFICATION", (byte) 2);
        pack.put((byte) 1, pkg);
        pack.put((byte) 5, className);
        pack.put((byte) 6, type);
        pack.put((byte) 7, number);
        return pack;
    }

    @Test
    public void notificationOfAnEnabledAppGoesToTheWatch() {
        install("com.chat", "Chat");
        // The enabled apps are saved before the service is set up, since the service reads them
        // when it starts.
        PushConfigStore.save(new HashSet<>(Arrays.asList("com.chat")), app);
        service = Robolectric.setupService(NotificationPushService.class);

        post("com.chat", new Notification.Builder(app).setContentTitle("Bob").setContentText("Lunch at noon?"), null);
        CmdPack pushed = watch.awaitCmd("NOTIFICATION", 1, 5000);
        assertEquals("com.chat", pushed.get((byte) 1));
        assertEquals("Chat", pushed.get((byte) 2));
        assertEquals("Bob", pushed.get((byte) 3));
        assertEquals("Lunch at noon?", pushed.get((byte) 4));

        // with only ticker text, that text is the content
        watch.clearReceived();
        post("com.chat", new Notification.Builder(app), "Bob: see you");
        pushed = watch.awaitCmd("NOTIFICATION", 1, 5000);
        // With no title, key 3 is absent, and the ticker fills key 4.
        assertNull(pushed.get((byte) 3));
        assertEquals("Bob: see you", pushed.get((byte) 4));
    }

    @Test
    public void otherAppsOngoingNotificationsAndNoBindingAreNotForwarded() {
        install("com.chat", "Chat");
        install("com.mail", "Mail");
        PushConfigStore.save(new HashSet<>(Arrays.asList("com.chat")), app);
        service = Robolectric.setupService(NotificationPushService.class);

        // Each of the next four events must be dropped: an app not enabled, an ongoing
        // notification, an event that is not a notification, and a post with no watch bound.
        post("com.mail", "not enabled", false);
        post("com.chat", "ongoing", true);
        AccessibilityEvent click = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        click.setPackageName("com.chat");
        service.onAccessibilityEvent(click);
        SettingConfig.setLockedAddress(app, "");
        post("com.chat", "no watch bound", false);
        SettingConfig.setLockedAddress(app, WATCH);

        // the service reloads the enabled apps when it is started again
        PushConfigStore.save(new HashSet<>(Arrays.asList("com.mail")), app);
        // The service still holds the old set, so this post is dropped too.
        post("com.mail", "not yet reloaded", false);
        // Starting the service again is what makes it read PushConfigStore anew.
        service.onStartCommand(null, 0, 2);
        post("com.mail", "reloaded", false);

        assertEquals("reloaded", watch.awaitCmd("NOTIFICATION", 1, 5000).get((byte) 4));
        // Only one push ever reached the watch, so every earlier post was dropped rather than
        // merely delayed.
        assertEquals(1, notifications());
    }

    @Test
    public void watchDialsTheNumberOfAMissedCall() throws IOException {
        // Type 100 with a number dials that number, needing no package or class.
        watch.send(launch(null, null, 100, "13812345678"));
        Intent dial = startedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13812345678"), dial.getData());
    }

    @Test
    public void watchOpensTheActivityOfAnEnabledAppOnly() throws IOException {
        PushConfigStore.save(new HashSet<>(Arrays.asList("com.chat")), app);
        // com.mail is not enabled, so only the second pack may open an activity.
        watch.send(launch("com.mail", "com.mail.Inbox", 1, null));
        watch.send(launch("com.chat", "com.chat.Conversation", 1, null));

        Intent open = startedActivity();
        assertEquals(new ComponentName("com.chat", "com.chat.Conversation"), open.getComponent());
        // The new-task flag is needed to start an activity from a context that is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing else was started, so the com.mail pack opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // without a class name the app's launcher screen opens
        ComponentName main = new ComponentName("com.chat", "com.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // An empty class name falls back to the activity registered above as the app's launcher
        // entry.
        watch.send(launch("com.chat", "", 1, null));
        assertEquals(main, startedActivity().getComponent());
    }
}
