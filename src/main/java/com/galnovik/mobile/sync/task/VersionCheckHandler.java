/*
 * Handles the version query that DownloadTask sends when it is given no version, with a loading
 * dialog shown from onStart until onFinish. If the reply parses and carries a higher version code
 * than the installed app, a dialog appears whose download button calls back into the same task.
 * Otherwise a toast reports no new version or an unreadable reply. On failure, the loading dialog
 * is dismissed and a download error toast is shown.
 */
package com.galnovik.mobile.sync.task;

import android.app.Dialog;
import android.view.WindowManager;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.model.Version;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.LoadingDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class VersionCheckHandler extends TextHttpResponseHandler {

	final DownloadTask task;

	VersionCheckHandler(final DownloadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody,
	      Throwable throwable) {
		// onFinish also dismisses the dialog; this check stops a second dismiss on a dialog that
		// is already closed.
		if (task.progressDialog != null && task.progressDialog.isShowing()) {
			task.progressDialog.dismiss();
		}
		ToastUtils.showMessage(task.context, R.string.download_error);
	}

	@Override
	public void onFinish() {
		if (task.progressDialog != null && task.progressDialog.isShowing()) {
			task.progressDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		task.progressDialog = new LoadingDialog(task.context);
		// The dialog is built on the application context, so it needs the system alert window type
		// to be shown.
		task.progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		task.progressDialog.setCheckingMessage();
		task.progressDialog.setCanceledOnTouchOutside(false);
		task.progressDialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		final Version version = DownloadTask.parseVersion(responseString);
		// null means the reply was not a JSON object; it is reported as a network problem.
		if (version == null) {
			ToastUtils.showMessage(task.context, R.string.network_unavailable);
			return;
		}
		final int currentCode = DeviceUtils.getVersionCode(task.context);
		// Equal codes count as up to date, so installed 42 against server 42 shows the
		// no_new_version message.
		if (currentCode >= version.versionCode) {
			ToastUtils.showMessage(task.context, R.string.no_new_version);
		} else {
			final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(
					task.context);
			dialogBuilder.setTitle(R.string.menu_update);
			dialogBuilder.setMessage(version.description);
			dialogBuilder.setCancelButton();
			dialogBuilder
					.setPositiveButton(R.string.download_new_version,
							new DownloadClickListener(this, version));

			final Dialog dialog = dialogBuilder.create();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}
}
