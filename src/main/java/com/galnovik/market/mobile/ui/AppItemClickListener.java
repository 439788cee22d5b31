package com.galnovik.market.mobile.ui;

import android.view.View;
import android.widget.Toast;

import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StringRes;

/**
 * Dispatches the three row buttons by id, with the AppInfo taken from the view tag. button3 shows
 * a removing toast before calling uninstallApp.
 */
final class AppItemClickListener implements View.OnClickListener {

	final AppListAdapter adapter;

	AppItemClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		AppInfo info = (AppInfo) view.getTag();

		if (view.getId() == IdRes.button1) {
			MarketManager.getInstance().startDownload(info);
		} else if (view.getId() == IdRes.button2) {
			MarketManager.getInstance().cancelDownload(info);
		} else if (view.getId() == IdRes.button3) {
			Toast.makeText(adapter.context, StringRes.toast_removing, Toast.LENGTH_SHORT).show();
			MarketManager.getInstance().uninstallApp(info);
		}
	}

}
