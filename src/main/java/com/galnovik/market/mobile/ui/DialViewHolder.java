/*
 * Holds the item_dial tile views that DialGridAdapter looks up once per inflated tile and keeps in
 * the tile's tag, for reuse by recycled tiles and refreshItem.
 */
package com.galnovik.market.mobile.ui;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.market.view.RoundProgressBar;

final class DialViewHolder {

	ImageView iconView;
	ImageButton deleteButton;
	Button setDialButton;
	Button installButton;
	Button uninstallButton;
	Button cancelButton;
	RoundProgressBar progressBar;
	TextView progressText;
}
