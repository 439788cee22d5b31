/*
 * Base fragment that owns a FragmentMessageHandler bound to itself. Subclasses post their codes
 * through getHandler and override onMessage to apply them. showToastText posts code 0 with the
 * text, and isDestroyed reports whether onDestroy has run.
 */
package com.galnovik.market.mobile.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * @desc:Fragment基类
 */
public abstract class FragmentBase extends Fragment {
	private Handler handler = new FragmentMessageHandler(this);
	private boolean destroyed = false;

	public void onMessage(Message msg) {
	}

	public final void showToastText(String text) {
		handler.obtainMessage(0, text).sendToTarget();
	}

	public final Handler getHandler() {
		return handler;
	}

	public final boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy, so the flag is already true for anything checking it during
		// teardown.
		destroyed = true;
		super.onDestroy();
	}
}
