/*
 * Grid of all dials available for the watch. MarketManager reports package-list states to
 * onStateChanged, which posts the same message codes as the app list. onMessage applies them, with
 * message 1 copying the dial list from getDialApps into dataList. onResume registers both
 * listeners and picks a load path from the current state, and onPause removes them. A scroll
 * listener is attached to the grid, and loadMorePackages asks MarketManager for the next batch.
 */
package com.galnovik.market.mobile.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.AppChangeListener;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StateListener;
import com.galnovik.market.mobile.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:所有表盘
 */

public class FargmentAllDial extends FragmentBase implements StateListener,
		AppChangeListener {
	private GridView gridView;
	private EmptyViewHelper emptyView;
	private DialGridAdapter adapter;
	private List dataList = new ArrayList();
	private boolean firstLoad = true;
	/**
	 * Makes state 7 trigger a load only the first time. It is never reset, so later state-7
	 * reports in this fragment instance do not reload.
	 */
	private boolean dataLoaded = false;
	/**
	 * Snapshot from getDialApps; message 1 copies it into dataList.
	 */
	private List loadedApps;
	/**
	 * Created with this fragment and attached to the grid in onCreateView.
	 */
	private AbsListView.OnScrollListener scrollListener = new AllDialScrollListener(this);

	/**
	 * Static so it can be reached without a fragment instance.
	 */
	static void loadMorePackages() {
		MarketManager.getInstance().loadNextPackages();
	}

	private void loadAllApps() {
		loadedApps = MarketManager.getInstance().getDialApps();
		getHandler().sendEmptyMessage(1);
	}

	private void sendClearMessage() {
		getHandler().sendEmptyMessage(2);
	}

	private void sendLoadingMessage() {
		getHandler().sendEmptyMessage(4);
	}

	/**
	 * state 1 shows loading. state 2 toasts msg, then reloads the stored list after state 4 and
	 * clears it otherwise. state 3 loads and sets the empty text. state 6 reloads. state 7 reloads
	 * only once.
	 */
	@Override
	public final void onStateChanged(int oldState, int state, String msg) {

		if (state == 1) {
			sendLoadingMessage();
		}

		if (state == 2) {
			showToastText(msg);
			if (oldState == 4) {
				loadAllApps();
			} else {
				sendClearMessage();
				// Message 2 is queued before 6, so the grid is cleared before the error text
				// appears in the empty view.
				getHandler().obtainMessage(6,
						msg).sendToTarget();
			}
		}
		if (state == 3) {
			loadAllApps();
			getHandler().sendEmptyMessage(3);
		}

		if (state == 6) {
			loadAllApps();
		}
		if (state == 7) {
			if (!dataLoaded) {
				loadAllApps();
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
				// An empty result leaves firstLoad true and posts message 3, so the empty view
				// shows the empty-dial text.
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
			// No null check here; codes 3, 4 and 6 assume onCreateView has already created
			// emptyView.
			emptyView.setMessageRes(StringRes.app_dial_load_empty);
		} else if (msg.what == 4) {
			emptyView.setMessageRes(StringRes.app_list_loading);
		} else if (msg.what == 5) {
			AppInfo app = (AppInfo) msg.obj;
			adapter.refreshItem(app);
		} else if (msg.what == 6) {
			String text = (String) msg.obj;
			emptyView.setMessage(text);
		}
	}

	@Override
	public final void onAppChanged(AppInfo app) {
		Logger.debug("onChange: " + app.name);
		getHandler().obtainMessage(5, app)
				.sendToTarget();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.fargment_all_dial_list,
				container, false);
		gridView = (GridView) view.findViewById(android.R.id.list);
		emptyView = new EmptyViewHelper(view);
		gridView.setEmptyView(emptyView.getEmptyView());
		gridView.setOnScrollListener(scrollListener);
		adapter = new DialGridAdapter(getActivity(), dataList, gridView);
		gridView.setAdapter(adapter);
		return view;

	}

	public void onPause() {
		super.onPause();
		// Pairs with the registrations in onResume, so state and change callbacks only arrive
		// while the fragment is resumed.
		MarketManager.getInstance().removePackageListListener(this);
		MarketManager.getInstance().removeAppChangeListener(this);
	}

	public void onResume() {
		super.onResume();
		MarketManager.getInstance().addPackageListListener(this);
		MarketManager.getInstance().addAppChangeListener(this);
		boolean isFirstLoad = firstLoad;
		// 0, 2, 8 or 9: clear and start loading packages. 1: show loading with an empty grid. 3, 6
		// or 7: reuse the dial list unless nothing has loaded yet.
		int state = MarketManager.getInstance().getPackageListState();
		if (state == 0
				|| state == 2
				|| state == 8
				|| state == 9) {
			sendClearMessage();
			sendLoadingMessage();
			MarketManager.getInstance().startLoadPackages();
		} else if (state == 1) {
			sendLoadingMessage();
			getHandler().sendEmptyMessage(2);
		} else if (state == 3
				|| state == 6
				|| state == 7) {
			// Reuses the stored dial list only after a non-empty load; otherwise it starts loading
			// packages again.
			if (isFirstLoad) {
				sendLoadingMessage();
				sendClearMessage();
				MarketManager.getInstance().startLoadPackages();
			} else {
				loadAllApps();
			}
		}
	}
}
