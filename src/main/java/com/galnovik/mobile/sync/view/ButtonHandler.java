/*
 * The dialog is held weakly, so a pending click message does not keep a closed dialog alive; once
 * the dialog is collected, listeners receive null.
 */
package com.galnovik.mobile.sync.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * AlertController's button handler: a button message calls its listener with the dialog, message 1
 * dismisses the dialog it carries.
 */
final class ButtonHandler extends Handler {
	static final int MSG_DISMISS_DIALOG = 1;

	private final WeakReference<DialogInterface> dialogRef;

	ButtonHandler(DialogInterface dialog) {
		dialogRef = new WeakReference<DialogInterface>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		// For a button, msg.obj must be that button's listener. Only positive and negative are
		// handled, so any other what is ignored.
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
			break;
		case MSG_DISMISS_DIALOG:
			((DialogInterface) msg.obj).dismiss();
			break;
		}
	}
}
