/*
 * Backs a GridView of DialInfoWatch tiles that reuse the item_dial layout plus a current-dial
 * label. getView loads each thumbnail through SyncImageLoader from thumbnailPath. It derives
 * delete, set-dial and current-dial visibility from the item's isApk, isSystemApk and isSelect
 * flags. Clicks go to the shared WatchDialClickListener, which reads the DialInfoWatch from the
 * button tag. There is no per-item refresh, so new state appears only when tiles are rebound.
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

import com.landevia.pedometer.util.StringUtils;
import com.galnovik.market.mobile.DialInfoWatch;
import com.galnovik.market.mobile.DrawableRes;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.sync.SyncImageLoader;
import com.galnovik.market.view.RoundProgressBar;
import com.galnovik.sync.remote.util.Logger;

import java.util.List;

/**
 * 手表端应用库表格Adapter
 */

public final class WatchDialAdapter extends BaseAdapter {

	private List items;
	Context context;
	private LayoutInflater inflater;
	private GridView gridView;
	private Bitmap loadingBitmap;
	/**
	 * Set by startLoading and cleared when the last position is bound.
	 */
	private boolean loading = false;
	private View.OnClickListener clickListener = new WatchDialClickListener(this);

	public WatchDialAdapter(Context context, List items, GridView gridView) {
		super();
		this.context = context;
		this.items = items;
		this.gridView = gridView;

		inflater = LayoutInflater.from(this.context);
		loadingBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableRes.clock_loading);

	}


	public final void startLoading() {
		loading = true;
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
		WatchDialViewHolder holder = null;

		if (view == null) {
			holder = new WatchDialViewHolder();
			view = inflater.inflate(LayoutRes.item_dial, null);
			holder.iconView = (ImageView) view.findViewById(IdRes.icon);
			holder.deleteButton = (ImageButton) view.findViewById(IdRes.btnDelete);
			holder.setDialButton = (Button) view.findViewById(IdRes.btnSetDial);
			holder.installButton = (Button) view.findViewById(IdRes.btnInstall);
			holder.cancelButton = (Button) view.findViewById(IdRes.btnCancel);
			holder.uninstallButton = (Button) view.findViewById(IdRes.btnUnInstall);
			holder.progressBar = (RoundProgressBar) view.findViewById(IdRes.progress);
			holder.progressText = (TextView) view.findViewById(IdRes.progressText);
			holder.currentDialText = (TextView) view.findViewById(IdRes.tvCurrentDial);
			view.setTag(holder);
		} else {
			holder = (WatchDialViewHolder) view.getTag();
		}

		DialInfoWatch item = (DialInfoWatch) getItem(position);

		holder.setDialButton.setOnClickListener(clickListener);
		// setDial is wired and tagged on every bind, even for the selected dial, whose button is
		// then hidden.
		holder.setDialButton.setTag(item);

		if (item != null && !StringUtils.isEmpty(item.thumbnailPath)) {

			SyncImageLoader.getInstance().displayIcon(item.thumbnailPath,
					holder.iconView, loadingBitmap, loadingBitmap);

		} else {
			Logger.debugMessage("DialInfoWatch is null "+ item.thumbnailPath);
			holder.iconView.setImageBitmap(loadingBitmap);
		}

		if (view != null && view.getTag() != null) {
			// Delete is offered only for a non-system APK dial that is not the current selection;
			// a selected APK dial, for example, shows no delete button.
			if (item.isApk && !item.isSystemApk && !item.isSelect) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(clickListener);
				holder.deleteButton.setTag(item);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			// The selected dial swaps the set-dial button for the current-dial label; every other
			// tile shows the button and hides the label.
			if (item.isSelect) {
				holder.setDialButton.setVisibility(View.GONE);
				holder.currentDialText.setVisibility(View.VISIBLE);
			} else {
				holder.setDialButton.setVisibility(View.VISIBLE);
				holder.currentDialText.setVisibility(View.GONE);
			}
		}

		// Binding the last position clears loading.
		if (position == getCount() - 1) {
			loading = false;
		}
		return view;
	}
}
