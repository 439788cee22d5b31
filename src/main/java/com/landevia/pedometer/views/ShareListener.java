/*
 * Callbacks from ShareDialog: the tapped index with the saved image path, and dismissal.
 */
package com.landevia.pedometer.views;

public interface ShareListener {
	public abstract void onShared(int index,String path);
	public abstract void onDismissed();
}
