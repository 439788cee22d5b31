/*
 * Callbacks from SettingDialog: a changed selection on OK, and each dismissal.
 */
package com.landevia.pedometer.views;

public interface SettingListener {
	public abstract void onSelected(int index);
	public abstract void onDismissed();
}
