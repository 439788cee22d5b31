package com.galnovik.market.mobile.ui;

import android.view.View;
import android.widget.Toast;

import com.galnovik.market.mobile.DialInfoWatch;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StringRes;

/**
 * Set-dial sends the tagged DialInfoWatch asynchronously. Delete shows a toast, then asks the
 * watch to uninstall its clockPackage. Other ids do nothing.
 */
final class WatchDialClickListener implements View.OnClickListener {

	final WatchDialAdapter adapter;

	WatchDialClickListener(WatchDialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		DialInfoWatch info = (DialInfoWatch) view.getTag();

		if (view.getId() == IdRes.btnSetDial) {
			MarketManager.getInstance().setDialAsync(info);
		} else if (view.getId() == IdRes.btnDelete) {
			Toast.makeText(adapter.context, StringRes.toast_removing, Toast.LENGTH_SHORT).show();
			MarketManager.getInstance().uninstallDialAsync(info.clockPackage);
		}
	}

}
