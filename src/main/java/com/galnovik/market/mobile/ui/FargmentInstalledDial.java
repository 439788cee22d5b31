/*
 * Grid of the dials installed on the watch. Package-list states from MarketManager reach
 * onStateChanged, which posts handler codes. onMessage applies them, with message 1 copying
 * getDialInfoList into dataList. Here code 5 comes from onRefresh and reloads the whole list
 * instead of refreshing one item. onResume registers the state and refresh listeners and picks a
 * load path from the current state. onPause removes them and cancels all pending SyncImageLoader
 * work.
 */
package com.galnovik.market.mobile.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.RefreshListener;
import com.galnovik.market.mobile.StateListener;
import com.galnovik.market.mobile.StringRes;
import com.galnovik.market.sync.SyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:我的表盘
 */

public class FargmentInstalledDial extends FragmentBase implements
		StateListener, RefreshListener {
	private GridView gridView;
	private EmptyViewHelper emptyView;
	private WatchDialAdapter adapter;
	private List dataList = new ArrayList();
	private boolean firstLoad = true;
	/**
	 * Makes state 7 trigger a load only once per fragment instance; it is never reset.
	 */
	private boolean dataLoaded = false;
	private List loadedApps;

	private void loadInstalledApps() {
		loadedApps = MarketManager.getInstance().getDialInfoList();
		getHandler().sendEmptyMessage(1);
	}

	private void sendClearMessage() {
		getHandler().sendEmptyMessage(2);
	}

	private void sendLoadingMessage() {
		getHandler().sendEmptyMessage(4);
	}

	@Override
	public final void onRefresh() {
		// Code 5 here means a full reload through loadInstalledApps, unlike the other screens,
		// where 5 refreshes one item.
		getHandler().obtainMessage(5)
				.sendToTarget();
	}

	/**
	 * Only the new state matters; oldState is not read. 1 shows loading. 2 toasts msg, clears,
	 * then shows msg as empty text. 3 loads and sets the empty text. 6 reloads. 7 reloads once.
	 */
	@Override
	public final void onStateChanged(int oldState, int state, String msg) {
		if (state == 1) {
			sendLoadingMessage();
		}
		if (state == 2) {
			showToastText(msg);
			sendClearMessage();
			getHandler().obtainMessage(6,
					msg).sendToTarget();
		}
		if (state == 3) {
			loadInstalledApps();
			getHandler().sendEmptyMessage(3);
		}

		if (state == 6) {
			loadInstalledApps();

		}
		if (state == 7) {
			if (!dataLoaded) {
				loadInstalledApps();
			}
			dataLoaded = true;
		}
	}

	@Override
	public final void onMessage(Message msg) {
		if (msg.what == 1) {
			if (loadedApps != null) {
				int pos = gridView.getVerticalScrollbarPosition();
				synchronized (dataList) {
					dataList.clear();
					dataList.addAll(loadedApps);
				}
				// An empty result keeps firstLoad true and posts message 3 so the empty-dial text
				// shows.
				if (dataList.size() > 0) {
					firstLoad = false;
				} else {
					getHandler().sendEmptyMessage(
							3);
				}
				adapter.startLoading();
				adapter.notifyDataSetChanged();
				gridView.setVerticalScrollbarPosition(pos);
			}
		} else if (msg.what == 2) {
			synchronized (dataList) {
				dataList.clear();
			}
			adapter.notifyDataSetChanged();
		} else if (msg.what == 3) {
			if (emptyView != null) {
				emptyView.setMessageRes(StringRes.app_dial_load_empty);
			}
		} else if (msg.what == 4) {
			if (emptyView != null) {
				emptyView.setMessageRes(StringRes.app_list_loading);
			}
		} else if (msg.what == 5) {
			loadInstalledApps();
		} else if (msg.what == 6) {
			if (emptyView != null) {
				String text = (String) msg.obj;
				emptyView.setMessage(text);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same grid layout as FargmentAllDial but with WatchDialAdapter, and with no
		// scroll listener.
		View view = inflater.inflate(LayoutRes.fargment_all_dial_list,
				container, false);
		gridView = (GridView) view.findViewById(android.R.id.list);
		emptyView = new EmptyViewHelper(view);
		gridView.setEmptyView(emptyView.getEmptyView());
		adapter = new WatchDialAdapter(getActivity(), dataList, gridView);
		gridView.setAdapter(adapter);
		return view;

	}

	public void onPause() {
		super.onPause();
		MarketManager.getInstance().removePackageListListener(this);
		MarketManager.getInstance().removeRefreshListener(this);
		// Pending image loads are cancelled while the grid is hidden, along with removing both
		// listeners.
		SyncImageLoader.getInstance().cancelAll();

	}

	public void onResume() {
		super.onResume();
		MarketManager.getInstance().addPackageListListener(this);
		MarketManager.getInstance().addRefreshListener(this);
		boolean isFirstLoad = firstLoad;
		int state = MarketManager.getInstance().getPackageListState();
		Logger.debug("state:" + state);
		// States 0, 1, 2 and 4 clear the grid and load installed packages. State 8 shows loading
		// and clears. States 3, 6, 7 and 9 reload from MarketManager on the first load and
		// otherwise reuse the dial list.
		if (state == 0
				|| state == 2
				|| state == 1
				|| state == 4) {
			sendClearMessage();
			sendLoadingMessage();
			MarketManager.getInstance().loadInstalledPackages();
		} else if (state == 8) {
			sendLoadingMessage();
			getHandler().sendEmptyMessage(2);
		} else if (state == 3
				|| state == 6
				|| state == 7
				|| state == 9) {
			if (isFirstLoad) {
				sendLoadingMessage();
				sendClearMessage();
				MarketManager.getInstance().loadInstalledPackages();
			} else {
				loadInstalledApps();
			}
		}
	}

}
