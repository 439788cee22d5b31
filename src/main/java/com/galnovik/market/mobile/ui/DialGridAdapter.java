/*
 * Backs a GridView of AppInfo tiles built from item_dial. getView binds the icon, tags all five
 * buttons with the item and gives them the shared DialItemClickListener. It then calls
 * updateItemState, which shows install, cancel or uninstall plus a round progress bar and text
 * from MarketManager's AppStatus. refreshItem repaints just the on-screen tile for one package.
 * Unlike AppListAdapter there are no label texts or status colours; state labels go into the
 * progress text. startLoading sets the loading flag and getView clears it once the last position
 * is bound.
 */
package com.galnovik.market.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.market.image.UrlImageLoader;
import com.landevia.pedometer.util.StringUtils;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.AppStatus;
import com.galnovik.market.mobile.DrawableRes;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StringRes;
import com.galnovik.market.view.RoundProgressBar;

import java.util.Iterator;
import java.util.List;

/**
 * 应用库表格Adapter
 */

public final class DialGridAdapter extends BaseAdapter {

	private List items;
	Context context;
	private LayoutInflater inflater;
	private GridView gridView;
	private Bitmap loadingBitmap;
	/**
	 * Set by startLoading and cleared when getView binds position getCount() - 1.
	 */
	private boolean loading = false;
	private UrlImageLoader imageLoader;
	private View.OnClickListener clickListener = new DialItemClickListener(this);

	public DialGridAdapter(Context context, List items, GridView gridView) {
		super();
		this.context = context;
		this.items = items;
		this.gridView = gridView;

		inflater = LayoutInflater.from(this.context);
		// clock_loading is the placeholder and fallback icon for every tile.
		loadingBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableRes.clock_loading);

		imageLoader = UrlImageLoader.getInstance();
	}

	/**
	 * Static because it uses only the passed view's holder and MarketManager. For any tagged view
	 * it first hides the progress bar, progress text and setDial, then picks button visibility per
	 * state.
	 */
	private static void updateItemState(View view, AppInfo item) {
		if (view == null || view.getTag() == null) {
			return;
		}

		DialViewHolder holder = (DialViewHolder) view.getTag();

		AppStatus status = MarketManager.getInstance().getAppStatus(item);
		boolean installed = status.installed;
		boolean upgradable = status.upgradable;
		boolean removable = status.removable;

		if (upgradable) {
			holder.installButton.setText(StringRes.btn_upgreade);
		} else {
			holder.installButton.setText(StringRes.btn_install);
		}

		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
		// setDialButton is hidden here and no path below shows it again.
		holder.setDialButton.setVisibility(View.GONE);

		int state = status.state;


		// Installed and up to date takes precedence over state. Uninstall shows only for the
		// removable app.
		if (installed && !upgradable) {
			// 删除按钮/安装按钮
			holder.deleteButton.setVisibility(View.GONE);
			// An installed, current app keeps the install button visible, labelled btn_install
			// because upgradable is false.
			holder.installButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			if (removable) {
				holder.uninstallButton.setVisibility(View.VISIBLE);
			} else {
				holder.uninstallButton.setVisibility(View.GONE);
			}
		} else {
			// Every listed case hides deleteButton; default leaves all button visibility as the
			// recycled tile had it.
			switch (state) {
			case 1:
			case 7:
			case 9:
			case 10:
			case 12:
			case 13:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);
				break;

			case 2:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.uninstallButton.setVisibility(View.GONE);

				// States 2 and 3 show an empty ring (progress 0) with a waiting or connecting
				// label under a visible cancel button.
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(0);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText(StringRes.label_waiting);
				break;

			case 3:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(0);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText(StringRes.label_connecting);
				break;

			case 4:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.progressBar.setVisibility(View.VISIBLE);
				// Negative progress is clamped to 0: -1 gives an empty ring and "0%", while 42
				// gives 42 and "42%".
				holder.progressBar.setProgress(status.downloadInfo.getProgress() < 0 ? 0 : status.downloadInfo.getProgress());

				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText((status.downloadInfo.getProgress() >= 0 ? status.downloadInfo
						.getProgress() : 0) + "%");
				break;

			case 5:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);
				break;

			case 6:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);
				break;

			case 8:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);

				// State 8 shows a full ring (100) with the installing label and no buttons.
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(100);
				holder.progressText.setText(StringRes.label_installing);
				break;

			// State 11 hides all four buttons; the progress views stay hidden from the reset
			// above.
			case 11:
				holder.deleteButton.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	}

	public final void startLoading() {
		loading = true;
	}

	/**
	 * Same lookup as AppListAdapter.refreshItem, but no header count is added, so the child index
	 * is pos - first: pos 9 with first 6 gives child 3.
	 */
	public final void refreshItem(AppInfo info) {
		String newPackage = info.packageName;

		int pos = -1;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AppInfo item = (AppInfo) iterator.next();
			if (item.packageName.equals(newPackage)) {
				pos = items.indexOf(item);
				break;
			}
		}

		if (pos != -1) {
			int first = gridView.getFirstVisiblePosition();
			int last = gridView.getLastVisiblePosition();
			if (pos >= first && pos <= last) {
				View view = gridView.getChildAt(pos - first);
				updateItemState(view, info);
			}
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DialViewHolder holder = null;

		if (view == null) {
			holder = new DialViewHolder();
			view = inflater.inflate(LayoutRes.item_dial, null);
			holder.iconView = (ImageView) view.findViewById(IdRes.icon);
			holder.deleteButton = (ImageButton) view.findViewById(IdRes.btnDelete);
			holder.setDialButton = (Button) view.findViewById(IdRes.btnSetDial);
			holder.installButton = (Button) view.findViewById(IdRes.btnInstall);
			holder.cancelButton = (Button) view.findViewById(IdRes.btnCancel);
			holder.uninstallButton = (Button) view.findViewById(IdRes.btnUnInstall);
			holder.progressBar = (RoundProgressBar) view.findViewById(IdRes.progress);
			holder.progressText = (TextView) view.findViewById(IdRes.progressText);
			view.setTag(holder);
		} else {
			holder = (DialViewHolder) view.getTag();
		}

		AppInfo item = (AppInfo) getItem(position);
		// All five buttons carry the item, so the shared listener can read it from whichever one
		// is tapped.
		holder.deleteButton.setTag(item);
		holder.setDialButton.setTag(item);
		holder.installButton.setTag(item);
		holder.cancelButton.setTag(item);
		holder.uninstallButton.setTag(item);

		holder.deleteButton.setOnClickListener(clickListener);
		holder.setDialButton.setOnClickListener(clickListener);
		holder.installButton.setOnClickListener(clickListener);
		holder.cancelButton.setOnClickListener(clickListener);
		holder.uninstallButton.setOnClickListener(clickListener);

		// An empty iconUrl shows the placeholder without calling the loader.
		if (!StringUtils.isEmpty(item.iconUrl)) {

			imageLoader.display(item.iconUrl,
					holder.iconView, loadingBitmap, loadingBitmap);

		} else {
			holder.iconView.setImageBitmap(loadingBitmap);
		}

		updateItemState(view, item);

		// Binding the last position clears loading.
		if (position == getCount() - 1) {
			loading = false;
		}

		return view;
	}

}
