/*
 * Handles the reply to the update check started by UpdateCheckTask. On success it parses the
 * version. When the server's code is higher than the installed one, it shows a system-level dialog
 * that offers the download through UpdateClickListener; otherwise it only logs. A failure is
 * logged and no message is shown to the user.
 */
package com.galnovik.mobile.sync.task;

import android.app.Dialog;
import android.view.WindowManager;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.model.Version;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class UpdateCheckHandler extends TextHttpResponseHandler {

	final UpdateCheckTask task;

	UpdateCheckHandler(UpdateCheckTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
            String responseBody, Throwable throwable) {
	    final StringBuilder builder = new StringBuilder();
	    builder.append("statusCode:").append(statusCode);
	    builder.append(", responseBody:").append(responseBody);
	    Logger.error(builder.toString());
    }

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final String responseBody) {
		final Version version = DownloadTask.parseVersion(responseBody);
		final int currentCode = DeviceUtils.getVersionCode(task.context);
		// Only a strictly higher server code shows the dialog. For example, server 42 against
		// installed 41 shows it, while equal codes do not.
		if(version != null && version.versionCode > currentCode) {
			final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(
					task.context);
			dialogBuilder.setTitle(R.string.menu_update);
			dialogBuilder.setMessage(version.description);
			dialogBuilder.setCancelButton();
			dialogBuilder.setPositiveButton(
					R.string.download_new_version,
					new UpdateClickListener(task, version));

			final Dialog dialog = dialogBuilder.create();
			// The dialog is built on the application context, which has no activity window, so it
			// needs the system alert type. That type requires the permission to draw system alert
			// windows.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		} else {
			Logger.debug("No new version.");
		}
	}
}
