/*
 * Turns each broadcast into a message code (1 added, 2 removed, 3 replaced) with the package name
 * as payload, so the helper handles changes in arrival order on its own looper.
 */
package com.galnovik.market.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the phone's package added / removed / replaced broadcasts to the helper's thread.
 */
final class PackageChangeReceiver extends BroadcastReceiver {

    final PackageChangeHelper helper;

    PackageChangeReceiver(PackageChangeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The broadcast data is a package: URI, whose scheme-specific part is the bare package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        int what;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            what = 1;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            what = 2;
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            what = 3;
        } else {
            // Any other action is dropped without sending a message.
            return;
        }
        helper.handler.obtainMessage(what, packageName).sendToTarget();
    }
}
