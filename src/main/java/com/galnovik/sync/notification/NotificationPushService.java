/*
 * An accessibility service that forwards notifications from user-enabled apps to the sync peer.
 * Events are dropped unless they are notification-state changes, an address is locked, and the
 * package is in the cached enabled set; ongoing notifications are dropped too. It then gathers the
 * app label, the class behind the content intent, and a title and text, and sends them as a
 * NOTIFICATION pack with code 1 through SyncManager. The enabled set is loaded from
 * PushConfigStore in onCreate and again on each startService call.
 */
package com.galnovik.sync.notification;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class NotificationPushService extends AccessibilityService {

    private PackageManager packageManager;
    /**
     * A cached copy; store changes are seen only after the next onStartCommand.
     */
    private HashSet enabledPackages;

    /**
     * Reads the notification's RemoteViews texts through its private mActions list. Each action is
     * written to a Parcel and read back as a leading int, a view id and a method name. For setText
     * actions whose next int is 10, the rest is read as a CharSequence and stored under the view
     * id. Returns null only when both contentView and tickerView are null; any failure is logged
     * and whatever was gathered so far is kept.
     */
    private static SparseArray extractTexts(Notification notification) {
        Logger.debug("getContentTitleAndText === Notification:" + notification);
        SparseArray result = null;
        RemoteViews remoteViews = notification.contentView;
        if (null == remoteViews) {
            Logger.warn("contentView is null, use tickerView.");
            remoteViews = notification.tickerView;
        }
        if (null == remoteViews) {
            Logger.warn("contentView and tickerView both is null, return.");
        } else {
            // Two is only the initial capacity; more entries can be stored.
            result = new SparseArray(2);
            try {
                Field field = remoteViews.getClass().getDeclaredField("mActions");
                field.setAccessible(true);
                ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(remoteViews);
                for (Parcelable p : actions) {
                    Parcel parcel = Parcel.obtain();
                    p.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);

                    int tag = parcel.readInt();
                    if (tag == 2) {
                        int viewId = parcel.readInt();
                        String methodName = parcel.readString();
                        if ("setText".equals(methodName)) {
                            int type = parcel.readInt();
                            final int displayType = 10;
                            if (type == displayType) {
                                result.put(viewId, TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString());
                            }
                        }
                    }

                    parcel.recycle();
                }
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
        }
        return result;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    /**
     * Synchronized, so packs from overlapping events go out one at a time. The package, label and
     * content must all be non-empty, while title and className may be null. Keys 1 and 5 are the
     * ones LaunchTransaction reads back.
     */
    private synchronized void pushNotification(String pkgName, String className,
                                               String pkgLabel, String title, String content) {

        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkgLabel) || TextUtils.isEmpty(content)) {
            Logger.debug("Don't sync notification.");
        } else {
            Logger.debug("packageName:" + pkgName + ", className:" + className + ", appLabel:" + pkgLabel + ", contentTitle:" + title
                    + ", contentText:" + content);

            CmdPack pack = new CmdPack("NOTIFICATION", (byte) 1);
            pack.put((byte) 1, pkgName);
            pack.put((byte) 2, pkgLabel);
            pack.put((byte) 3, title);
            pack.put((byte) 4, content);
            pack.put((byte) 5, className);

            SyncManager.getDefault().request(pack);

            // 消息推送次数统计
            HashMap eventMap = new HashMap();
            eventMap.put("appLabel", pkgLabel);
            // Counts each forwarded message under "msgPush", keyed by app label.
            Collector.sharedInstance().recordEvent("msgPush", eventMap);
        }

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        int type = accessibilityEvent.getEventType();
        String pkgName = (String) accessibilityEvent.getPackageName();

        // 只获取通知信息
        if (AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED != type
                || !SyncManager.getDefault().hasLockedAddress()
                || !enabledPackages.contains(pkgName)) {
            // The same log line covers all three rejection reasons.
            Logger.info("isPush is false, return");
            return;
        }

        Parcelable data = accessibilityEvent.getParcelableData();
        Notification notification = null;
        if (data instanceof Notification) {
            notification = (Notification) data;
        }

        if (null == notification) {
            Logger.info("notification is null, return");
            return;
        } else if ((notification.flags & Notification.FLAG_ONGOING_EVENT)
                == Notification.FLAG_ONGOING_EVENT) {
            Logger.debug("FLAG_ONGOING_EVENT notificarion, return.");
            return;
        }

        String packageName = (String) accessibilityEvent.getPackageName();
        String appLabel = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // If the package lookup fails, appLabel stays null and pushNotification then drops the
            // event.
            appLabel = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        PendingIntent pendingIntent = notification.contentIntent;
        String className = null;
        if (null != pendingIntent) {
            try {
                Class pendingIntentClass = pendingIntent.getClass();
                // getIntent is found by reflection. If it is missing or fails, or the intent has
                // no component, className stays null.
                Method method = pendingIntentClass.getMethod("getIntent");
                Intent intent = (Intent) method.invoke(pendingIntent);
                className = intent.getComponent().getClassName();
            } catch (Exception e) {
                Logger.error("ERROR:" + e.getMessage());
            }
        } else {
            Logger.debug("Get PendingIntent is null.");
        }

        SparseArray texts = extractTexts(notification);
        String contentTitle = null;
        String contentText = null;
        // Texts are used only when exactly two setText values were found. SparseArray orders keys
        // ascending, so with view ids 5 and 9 the title comes from 5 and the text from 9.
        if (null != texts && texts.size() == 2) {
            contentTitle = (String) texts.valueAt(0);
            contentText = (String) texts.valueAt(1);
        } else if (null != notification.extras) {
            // Newer SDKs keep no texts in the RemoteViews: they are in the notification's extras.
            contentTitle = Objects.toString(notification.extras.getCharSequence(Notification.EXTRA_TITLE), null);
            contentText = Objects.toString(notification.extras.getCharSequence(Notification.EXTRA_TEXT), null);
        }

        // If either part is empty, only the content is replaced, with the event's first text; the
        // title stays as found.
        if (TextUtils.isEmpty(contentTitle) || TextUtils.isEmpty(contentText)) {
            List<CharSequence> text = accessibilityEvent.getText();
            if (null != text && text.size() > 0) {
                contentText = text.get(0).toString();
            }
        }

        pushNotification(packageName, className, appLabel,
                contentTitle, contentText);
    }

    @Override
    public void onInterrupt() {
        Logger.debug("onInterrupt");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        packageManager = getPackageManager();
        enabledPackages = PushConfigStore.load(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        enabledPackages = PushConfigStore.load(this);
        return super.onStartCommand(intent, flags, startId);
    }
}
