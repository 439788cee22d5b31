/*
 * Runs package work on the helper's background looper. Codes 1 to 3 pass a package name on to the
 * owner's added, removed and replaced notifications. Code 4 opens the system installer for a file,
 * and code 5 opens the system uninstall screen for a package.
 */
package com.galnovik.market.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import com.galnovik.market.image.Logger;

final class PackageChangeHandler extends Handler {

	final PackageChangeHelper owner;

	PackageChangeHandler(PackageChangeHelper owner, Looper looper) {
		super(looper);

		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			String packageName = (String) msg.obj;
			owner.notifyPackageAdded(packageName);
		} else if (msg.what == 2) {
			String packageName = (String) msg.obj;
			owner.notifyPackageRemoved(packageName);
		} else if (msg.what == 3) {
			String packageName = (String) msg.obj;
			owner.notifyPackageReplaced(packageName);
		} else if (msg.what == 4) {
			InstallRequest r = (InstallRequest) msg.obj;
			File file = new File(r.filePath);
			// A file that has gone missing is logged and the install is dropped.
			if (!file.exists()) {
				Logger.debug("file not exist" + r.filePath);
				return;
			}
			if (r == null) {
				Logger.debug("rquest is null!");
				return;
			}

			Logger.debug(r.filePath);
			// make the downloaded file readable for the system installer
			try {
				// Mode 604 gives the owner read and write and everyone else read, so another
				// process can open the file.
				String[] args = { "chmod", "604", r.filePath };
				Runtime.getRuntime().exec(args);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
			// NEW_TASK is needed to start an activity from a Context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The APK MIME type sends the file to the package installer.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			owner.context.startActivity(intent);

		} else if (msg.what == 5) {
			UninstallRequest r = (UninstallRequest) msg.obj;

			Logger.debug(r.packageName);

			// A package: URI with ACTION_DELETE asks the system to uninstall that package.
			Uri uri = Uri.parse("package:" + r.packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(intent);

		}
	}
}
