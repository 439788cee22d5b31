/*
 * Records the tapped row as the setting dialog's selection and redraws the list so the check icon
 * moves; nothing is reported until OK.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	ItemClickListener(SettingDialog settingDialog) {
		this.dialog = settingDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View item,
			int position, long id) {
		this.dialog.selectedIndex = position;
		this.dialog.optionAdapter.notifyDataSetChanged();
	}

	final SettingDialog dialog;
}
