/*
 * Plain holder of public fields describing an alert: title, message, an optional custom view with
 * spacing, the two button texts with their listeners, and cancel and key listeners.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class AlertParams {
	public final Context context;
	public boolean cancelable;
	public CharSequence title;
	public CharSequence message;
	public View customView;
	public int viewSpacingLeft;
	public int viewSpacingTop;
	public int viewSpacingRight;
	public int viewSpacingBottom;
	public boolean useCustomPadding = false;
	public CharSequence positiveText;
	public DialogInterface.OnClickListener positiveListener;
	public CharSequence negativeText;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnCancelListener cancelListener;
	public DialogInterface.OnKeyListener keyListener;

	public AlertParams(Context context) {
		this.context = context;
		// Only cancelable starts non-default; everything else starts null, 0 or false.
		cancelable = true;
	}
}
