/*
 * Dialog button listener that starts the download of the version found by the check, through the
 * DownloadTask held by the VersionCheckHandler. It ignores which dialog and button were clicked.
 */
package com.galnovik.mobile.sync.task;

import android.content.DialogInterface;

import com.galnovik.mobile.sync.model.Version;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	final VersionCheckHandler handler;
	private final Version version;

	DownloadClickListener(final VersionCheckHandler handler, final Version version) {
		this.handler = handler;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.task.startDownload(version);
	}
}
