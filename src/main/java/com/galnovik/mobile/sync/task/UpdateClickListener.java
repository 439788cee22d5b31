/*
 * Dialog button listener that creates a new DownloadTask through TaskFactory, gives it the update
 * task's context and passes it the found version. The download therefore starts directly, without
 * a second version query.
 */
package com.galnovik.mobile.sync.task;

import android.content.DialogInterface;

import com.galnovik.mobile.sync.model.Version;

final class UpdateClickListener implements DialogInterface.OnClickListener {

	final UpdateCheckTask updateTask;
	private final Version version;

	UpdateClickListener(final UpdateCheckTask updateTask, final Version version) {
		this.updateTask = updateTask;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TaskFactory.createTask(TaskFactory.TYPE_APK_DOWNLOAD)
				.setContext(updateTask.context).execute(version);
	}
}
