/*
 * Turns incoming commands for the notification module into launches on this device. Code 2 either
 * opens the dialer for the number under key 7, when key 6 holds 100 (logged as a missed call), or
 * starts the activity named by keys 1 and 5, provided PushConfigStore lists that package. If that
 * component cannot be started or no class is given, it falls back to the package's launch intent.
 * Other command codes are ignored, and received files do nothing.
 */
package com.galnovik.sync.notification;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

public final class LaunchTransaction extends Transaction {

    @Override
    public final void onStart(CmdPack cmd) {
        int code = cmd.getCode();
        if (2 == code) {
            Logger.debug("pack:" + cmd);

            // Unboxing the value under key 6 throws if the key is absent, so every code-2 pack
            // must carry it.
            int type = (Integer) cmd.get((byte) 6);
            String pkgName = (String) cmd.get((byte) 1);
            String className = (String) cmd.get((byte) 5);

            Logger.debug("type:" + type + ", pkgName:" + pkgName + ", className:" + className);
            if (type == 100) {
                Logger.debug("Message type is missed call.");
                final String number = (String) cmd.get((byte) 7);
                Uri uri = Uri.parse("tel:" + number);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mContext.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(pkgName)) {
                    // The store is reloaded on every launch, so a package deselected after its
                    // notification was forwarded is refused here.
                    if (!PushConfigStore.load(mContext).contains(pkgName)) {
                        Logger.warn("Package is not enabled for push, ignore launch: " + pkgName);
                        return;
                    }
                    if (!TextUtils.isEmpty(className)) {
                        try {
                            ComponentName componentName = new ComponentName(pkgName, className);
                            Logger.debug("ComponentName:" + componentName);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(componentName);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                            launchPackage(pkgName);
                        }
                    } else {
                        launchPackage(pkgName);
                    }

                } else {
                    Logger.warn("Can not launch app without package name.");
                }
            }
        }
    }

    private void launchPackage(String pkgName) {
        try {
            PackageManager manager = mContext.getPackageManager();
            // For a package with no launcher entry this returns null, and the resulting exception
            // is caught and only logged.
            Intent intent = manager.getLaunchIntentForPackage(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public final void onReceiveFile(FilePack file, boolean success) {
    }
}
