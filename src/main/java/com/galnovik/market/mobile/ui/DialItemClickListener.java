/*
 * Reads the AppInfo that DialGridAdapter.getView tagged on the button and maps btnInstall to
 * startDownload, btnCancel to cancelDownload, and both btnDelete and btnUnInstall to uninstallApp.
 * Only btnUnInstall shows the removing toast first, using the adapter's context. Other ids, such
 * as btnSetDial, do nothing.
 */
package com.galnovik.market.mobile.ui;

import android.view.View;
import android.widget.Toast;

import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StringRes;

final class DialItemClickListener implements View.OnClickListener {

	final DialGridAdapter adapter;

	DialItemClickListener(DialGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		AppInfo info = (AppInfo) view.getTag();

		if (view.getId() == IdRes.btnInstall) {
			MarketManager.getInstance().startDownload(info);
		} else if (view.getId() == IdRes.btnCancel) {
			MarketManager.getInstance().cancelDownload(info);
		} else if (view.getId() == IdRes.btnDelete) {
			MarketManager.getInstance().uninstallApp(info);
		} else if (view.getId() == IdRes.btnUnInstall) {
			Toast.makeText(adapter.context, StringRes.toast_removing, Toast.LENGTH_SHORT).show();
			MarketManager.getInstance().uninstallApp(info);
		}
	}

}
