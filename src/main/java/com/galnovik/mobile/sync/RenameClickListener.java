/*
 * Handles the rename dialog's button: an empty name only shows a toast, while a non-empty name is
 * sent as a SYSTEM command through SyncManager and stored locally.
 */
package com.galnovik.mobile.sync;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

final class RenameClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final EditText inputText;

	RenameClickListener(SettingActivity settingActivity,
			EditText editText) {
		activity = settingActivity;
		inputText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = inputText.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showMessage(activity, R.string.setting_rename_not_empty);
		} else {
			CmdPack cmdPack = new CmdPack("SYSTEM", (byte) 2);
			cmdPack.put((byte) 1, name);
			SyncManager.getDefault().request(cmdPack);
			// The local name, the settings row and SyncEnvironment.remoteName are updated as soon
			// as the request is issued, without waiting for a reply.
			activity.watchName = name;
			activity.renameItem.setPrimaryText(activity.watchName);
			SyncEnvironment.remoteName = activity.watchName;
		}
	}
}
