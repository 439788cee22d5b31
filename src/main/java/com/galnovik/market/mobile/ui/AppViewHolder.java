/*
 * Holds the row views that AppListAdapter looks up once per inflated item_app layout and keeps in
 * the row tag, so recycled rows and refreshItem reuse them without new lookups.
 */
package com.galnovik.market.mobile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class AppViewHolder {

	ImageView iconView;
	TextView labelView;
	TextView detailView;
	TextView extraView;
	TextView statusText;
	TextView percentText;
	Button installButton;
	Button cancelButton;
	Button uninstallButton;
	ProgressBar progressBar;
	View borderView;
	View frame1View;
	View frame2View;
	View bottomDivider;
}
