/*
 * Holds the tile views that WatchDialAdapter looks up once per inflated item_dial tile, adding
 * currentDialText, and keeps them in the tile's tag for recycled tiles.
 */
package com.galnovik.market.mobile.ui;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.market.view.RoundProgressBar;

final class WatchDialViewHolder {

	ImageView iconView;
	ImageButton deleteButton;
	Button setDialButton;
	Button installButton;
	Button uninstallButton;
	Button cancelButton;
	RoundProgressBar progressBar;
	TextView progressText;
	TextView currentDialText;
}
