/*
 * Shows short messages through one shared Toast whose view is built once from a standard text
 * toast and then reused. Each call overwrites that toast's text and duration and shows it again,
 * rather than creating a new Toast. Failures while showing are only logged.
 */
package com.galnovik.mobile.sync.citydata;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galnovik.mobile.sync.R;

public final class ToastUtils {

	/**
	 * Both fields are created lazily from the first context passed in, which is always an
	 * application context here, so they never keep an activity alive.
	 */
	private static Toast toast;
	private static View toastView;

	public static void showError(final Context context) {
		show(context.getApplicationContext(), R.string.follow_weixin_error,
				Toast.LENGTH_LONG);
	}

	public static void showMessage(final Context context, final int resId) {
		show(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
	}

	
	private static void show(final Context context, final int resId, final int duration) {
		// 0 is never a valid resource ID, so it is ignored without touching the toast.
		if (resId == 0) {
			return;
		}
		try {
			prepareToast(context);
			toast.setText(resId);
			toast.setDuration(duration);
			toast.show();
		} catch (final Exception e) {
			Logger.debug(e.getMessage());
		}
	}

	public static void showText(final Context context, final CharSequence text) {
		final Context aContext = context.getApplicationContext();
		try {
			prepareToast(aContext);
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} catch (final Exception e) {
			Logger.debug(e.getMessage());
		}
	}

	private static void prepareToast(final Context context) {
		if (toast == null) {
			toast = new Toast(context);
		}
		// A Toast built with its constructor has no view, and setText throws unless the view came
		// from makeText. Borrowing that view gives setText a text view to fill.
		if (toastView == null) {
			toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT)
					.getView();
		}
		toast.setView(toastView);
	}
}
