/*
 * Forwards a click on the owning SportDataView to its eventListener's onTap, and does nothing when
 * no listener is set.
 */
package com.landevia.pedometer.views;

import android.view.View;

final class DataClickListener implements View.OnClickListener {

	final SportDataView owner;

	DataClickListener(final SportDataView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.eventListener != null) {
			owner.eventListener.onTap();
		}
	}
}
