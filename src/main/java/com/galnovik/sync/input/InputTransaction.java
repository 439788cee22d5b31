/*
 * Handles INPUT packs arriving from the device. Code 2 opens InputActivity with the sent text and
 * input type, code 3 broadcasts INPUT_END to close it, and other codes are ignored.
 */
package com.galnovik.sync.input;

import android.content.Intent;

import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

public final class InputTransaction extends Transaction {

	@Override
	public final void onStart(CmdPack cmdPack) {
		int code = cmdPack.getCode();
		switch (code) {
		case 2: {
			Collector.sharedInstance().recordEvent("remoteIME");

			String input = (String) cmdPack.get((byte) 1);
			// Key 2 must hold an Integer, because a missing value fails when it is unboxed.
			int inputType = (Integer) cmdPack.get((byte) 2);
			Intent intent = new Intent();
			intent.setClass(mContext, InputActivity.class);
			// NEW_TASK lets mContext start an activity even when it is not an Activity. CLEAR_TOP
			// clears the activities above an existing InputActivity in its task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_input_text", input);
			intent.putExtra("extra_input_tpye", inputType);
			mContext.startActivity(intent);
		}
			break;
		case 3: {
			Intent intent = new Intent();
			intent.setAction("com.galnovik.action.INPUT_END");
			mContext.sendBroadcast(intent);
		}
			break;
		}
	}

	@Override
	public final void onReceiveFile(FilePack filePack, boolean success) {

	}

}
