/*
 * Backs a ListView of AppInfo rows. getView inflates or recycles an item_app row, binds the icon,
 * texts and border, and tags the three buttons with the item. It gives those buttons the shared
 * AppItemClickListener, then calls updateItemState, which sets buttons, status text and progress
 * from MarketManager's AppStatus. refreshItem reruns updateItemState on just the on-screen row for
 * one package, so a status change shows without rebinding the list. Both paths read the
 * AppViewHolder that getView stores in the row tag, and updateItemState returns early for a view
 * without a tag.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.market.image.UrlImageLoader;
import com.landevia.pedometer.util.StringUtils;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.AppStatus;
import com.galnovik.market.mobile.ColorRes;
import com.galnovik.market.mobile.DrawableRes;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StringRes;

import java.util.Iterator;
import java.util.List;

/**
 * 应用库列表Adapter
 */

public final class AppListAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements are all cast to AppInfo; this adapter only reads it (iterate,
	 * indexOf, get, size).
	 */
	private List items;
	/**
	 * When false, borderView is hidden on every row; when true it shows only for installed,
	 * non-built-in items.
	 */
	private boolean showBorder = true;
	/**
	 * Package-visible so AppItemClickListener can build its toast from it.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Needed by refreshItem to map an adapter position to an on-screen child view.
	 */
	private ListView listView;
	/**
	 * Decoded once from ic_launcher and used as the icon placeholder and fallback for every row.
	 */
	private Bitmap loadingBitmap;
	private UrlImageLoader imageLoader;
	/**
	 * One listener instance shared by all rows; it tells buttons apart by view id and reads the
	 * AppInfo from the button tag.
	 */
	private View.OnClickListener clickListener = new AppItemClickListener(this);

	public AppListAdapter(Context context, List items, ListView listView,
			boolean showBorder) {
		super();
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.showBorder = showBorder;

		inflater = LayoutInflater.from(this.context);
		loadingBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableRes.ic_launcher);

		imageLoader = UrlImageLoader.getInstance();
	}

	/**
	 * Sets the dynamic part of a row from the current AppStatus. Rows are recycled, so it first
	 * restores a baseline (progress and percent hidden, divider shown, all buttons enabled and
	 * visible, default status colour) and then narrows that baseline per state.
	 */
	private void updateItemState(View view, AppInfo item) {
		if (view == null || view.getTag() == null) {
			return;
		}

		AppViewHolder holder = (AppViewHolder) view.getTag();

		AppStatus status = MarketManager.getInstance().getAppStatus(item);
		boolean installed = status.installed;
		boolean upgradable = status.upgradable;
		boolean removable = status.removable;

		if (upgradable) {
			holder.installButton.setText(StringRes.btn_upgreade);
		} else {
			holder.installButton.setText(StringRes.install);
		}

		holder.progressBar.setVisibility(View.GONE);
		holder.percentText.setVisibility(View.GONE);
		holder.bottomDivider.setVisibility(View.VISIBLE);

		holder.installButton.setEnabled(true);
		holder.cancelButton.setEnabled(true);
		holder.uninstallButton.setEnabled(true);
		// 某些状态下会禁用或隐藏此三个按钮，此处先做一次复原操作。
		holder.installButton.setVisibility(View.VISIBLE);
		holder.cancelButton.setVisibility(View.VISIBLE);
		holder.uninstallButton.setVisibility(View.VISIBLE);

		// Resets the colour because the warning path below paints it red, which would otherwise
		// carry over to a recycled row.
		holder.statusText.setTextColor(context.getResources().getColor(ColorRes.sub_label_color));

		int state = status.state;

		// Up-to-date installs hide install and cancel. Uninstall stays visible but is enabled only
		// when removable. A non-empty warning replaces the installed label and turns red.
		if (installed && !upgradable) {
			holder.installButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			if (removable) {
				holder.uninstallButton.setEnabled(true);
			} else {
				holder.uninstallButton.setEnabled(false);
			}

			String warning = MarketManager.getInstance().getInstallWarning(item);
			if (StringUtils.isEmpty(warning)) {
				holder.statusText.setText(StringRes.label_installed);
			} else {
				holder.statusText.setTextColor(context.getResources().getColor(ColorRes.red_bg));
				holder.statusText.setText(warning);
			}
		} else {
			// Any state not listed keeps the baseline: all three buttons visible and enabled, and
			// statusText keeps the text it last had.
			switch (state) {
			case 1:
			case 7:
			case 9:
			case 10:
			case 12:
			case 13:
				holder.installButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);
				// Of this group only 12 and 10 get a failure label; 1, 7, 9 and 13 clear the text
				// so a recycled row shows none.
				if (state == 12) {
					holder.statusText.setText(StringRes.label_uninstall_failed);
				} else if (state == 10) {
					holder.statusText.setText(StringRes.label_install_failed);
				} else {
					holder.statusText.setText("");
				}
				break;

			case 2:
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.statusText.setText(StringRes.label_waiting);
				break;

			case 3:
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.statusText.setText(StringRes.label_connecting);
				break;

			case 4:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.bottomDivider.setVisibility(View.GONE);
				holder.percentText.setVisibility(View.VISIBLE);
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.uninstallButton.setVisibility(View.GONE);

				// downloadInfo is read only in this case; the bar takes getProgress while the
				// percent text is computed from the byte counts.
				holder.progressBar.setProgress(status.downloadInfo.getProgress());
				holder.statusText.setText(StringRes.label_downloading);

				// Float division keeps the fraction: 512 of 2048 bytes gives 0.25 × 100 = 25.0,
				// truncated to "25%"; integer division would give 0.
				String text = (int) ((float) status.downloadInfo.getCurrentBytes()
						/ status.downloadInfo.getTotalBytes() * 100.0f) + "%";
				holder.percentText.setText(text);
				break;

			case 5:
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.statusText.setText("");
				break;

			case 6:
				holder.installButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.statusText.setText(StringRes.label_download_failed);
				break;

			case 8:
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				// Cancel is shown but greyed out in state 8, overriding the baseline
				// setEnabled(true).
				holder.cancelButton.setEnabled(false);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.statusText.setText(StringRes.label_installing);
				break;

			case 11:
				holder.installButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.uninstallButton.setVisibility(View.GONE);

				holder.statusText.setText(StringRes.label_uninstalling);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Updates one row in place after a status change for info's package, without
	 * notifyDataSetChanged. Rows off screen are skipped; getView applies the current state when
	 * they are next bound.
	 */
	public final void refreshItem(AppInfo info) {
		String newPackage = info.packageName;

		int pos = -1;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AppInfo item = (AppInfo) iterator.next();
			if (item.packageName.equals(newPackage)) {
				// Position of the first item with the same packageName; the loop breaks, so later
				// duplicates are ignored.
				pos = items.indexOf(item);
				break;
			}
		}

		if (pos != -1) {
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			if (pos >= first && pos <= last) {
				// Child index is the offset from the first visible position plus the header count,
				// e.g. pos 7, first 5 and one header give child 3.
				View view = listView.getChildAt(pos - first + listView.getHeaderViewsCount());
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
		// Ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AppViewHolder holder = null;

		// A new row is inflated and its views looked up once; the holder goes into the row tag,
		// where updateItemState and later recycled binds find it.
		if (view == null) {
			holder = new AppViewHolder();
			view = inflater.inflate(LayoutRes.item_app, null);
			holder.iconView = (ImageView) view.findViewById(IdRes.icon);
			holder.labelView = (TextView) view.findViewById(IdRes.label);
			holder.detailView = (TextView) view.findViewById(IdRes.text1);
			holder.extraView = (TextView) view.findViewById(IdRes.text2);
			holder.statusText = (TextView) view.findViewById(IdRes.text3);
			holder.percentText = (TextView) view.findViewById(IdRes.text4);
			holder.installButton = (Button) view.findViewById(IdRes.button1);
			holder.cancelButton = (Button) view.findViewById(IdRes.button2);
			holder.uninstallButton = (Button) view.findViewById(IdRes.button3);
			holder.borderView = view.findViewById(IdRes.border);
			holder.frame1View = view.findViewById(IdRes.frame1);
			holder.frame2View = view.findViewById(IdRes.frame2);
			holder.progressBar = (ProgressBar) view.findViewById(IdRes.progressBar2);
			holder.bottomDivider = view.findViewById(IdRes.bottomDivider);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
		}

		AppInfo item = (AppInfo) getItem(position);
		// Each button carries the AppInfo so the shared click listener knows which app was tapped;
		// a recycled row gets its tags replaced here.
		holder.installButton.setTag(item);
		holder.cancelButton.setTag(item);
		holder.uninstallButton.setTag(item);

		// An empty iconUrl skips the loader and shows the placeholder directly; otherwise
		// loadingBitmap is passed for both bitmap arguments of display.
		if (!StringUtils.isEmpty(item.iconUrl)) {

			imageLoader.display(item.iconUrl,
					holder.iconView, loadingBitmap, loadingBitmap);

		} else {
			holder.iconView.setImageBitmap(loadingBitmap);
		}
		
		holder.labelView.setText(item.label);
		holder.detailView.setText(item.detail);
		holder.extraView.setText(item.extra);

		// Example: with showBorder true, an installed app that is not builtIn gets the border; a
		// built-in or not-installed one does not.
		if (showBorder) {
			if (!item.builtIn && item.isInstalled())
				holder.borderView.setVisibility(View.VISIBLE);
			else
				holder.borderView.setVisibility(View.GONE);
		} else {
			holder.borderView.setVisibility(View.GONE);
		}

		holder.installButton.setOnClickListener(clickListener);
		holder.cancelButton.setOnClickListener(clickListener);
		holder.uninstallButton.setOnClickListener(clickListener);

		// Runs last, after the holder is in the tag, because it reads the holder from the view
		// tag.
		updateItemState(view, item);

		return view;
	}

}
