/*
 * Lists the apps installed on the watch and opens the detail page for a tapped row. MarketManager
 * reports installed-list state changes to onStateChanged. These are turned into handler codes that
 * onMessage applies: 1 puts the loaded list in, 2 clears, 3 and 4 set empty or loading text, 5
 * refreshes one item, and 6 shows an error text. onResume closes the page without a connected
 * watch, registers both listeners and picks a load path from the current state. onPause removes
 * both listeners.
 */
package com.galnovik.market.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.AppChangeListener;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StateListener;
import com.galnovik.market.mobile.StringRes;
import com.galnovik.market.view.OnBackPressedListener;
import com.galnovik.market.view.TitleBarView;
import com.galnovik.sync.remote.api.RemoteApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:应用列表
 */

public class ActivityAppList extends ActivityBase implements
		AdapterView.OnItemClickListener, StateListener, AppChangeListener,
		OnBackPressedListener {
	private ListView listView;
	private EmptyViewHelper emptyView;
	private AppListAdapter adapter;
	/**
	 * Snapshot taken by loadApps on the calling thread; message 1 copies it into dataList.
	 */
	private List appList;
	private TitleBarView titleBar;
	private List dataList = new ArrayList();
	/**
	 * Stays true until message 1 applies a non-empty list. While true, a resume in state 3 asks
	 * MarketManager to refresh instead of reusing the stored list.
	 */
	private boolean firstLoad = true;
	private boolean pendingRefresh = false;

	private void sendLoadingMessage() {
		getHandler().sendEmptyMessage(4);
	}

	private void sendEmptyTextMessage() {
		getHandler().sendEmptyMessage(3);
	}

	private void loadApps() {
		// The list is fetched here but swapped in by message 1, so the adapter only changes inside
		// onMessage.
		appList = MarketManager.getInstance().getSortedInstalledApps();
		getHandler().sendEmptyMessage(1);
	}

	private void sendClearMessage() {
		getHandler().sendEmptyMessage(2);
	}

	/**
	 * 0→1 and 2→1 show loading text. 1→2 toasts msg, clears the list, then shows msg as empty
	 * text; message 2 is queued before 6, so the clear happens first. 1→3 loads the list and sets
	 * the empty text, visible only if the list is empty. Other transitions are ignored.
	 */
	@Override
	public final void onStateChanged(int oldState, int newState, String msg) {
		if (oldState == 0
				&& newState == 1) {
			sendLoadingMessage();
		}
		if (oldState == 2
				&& newState == 1) {
			sendLoadingMessage();
		}
		if (oldState == 1
				&& newState == 2) {
			showToastText(msg);
			sendClearMessage();
			getHandler().obtainMessage(6,
					msg).sendToTarget();
		}
		if (oldState == 1
				&& newState == 3) {
			loadApps();
			sendEmptyTextMessage();
		}

	}

	@Override
	public final void onMessage(Message msg) {
		if (msg.what == 1) {
			// Skips the swap when no list has been fetched yet.
			if (dataList != null && adapter != null && appList != null) {
				synchronized (dataList) {
					dataList.clear();
					dataList.addAll(appList);
				}
				// An empty result keeps firstLoad true, so the next resume in state 3 refreshes
				// again instead of reusing nothing.
				if (dataList.size() > 0) {
					firstLoad = false;
				}
				adapter.notifyDataSetChanged();
			}
		} else if (msg.what == 2) {
			if (dataList != null && adapter != null) {
				synchronized (dataList) {
					dataList.clear();
				}
				adapter.notifyDataSetChanged();
			}
		} else if (msg.what == 3) {
			if (emptyView != null) {
				emptyView.setMessageRes(StringRes.app_list_load_empty);
			}
		} else if (msg.what == 4) {
			if (emptyView != null) {
				emptyView.setMessageRes(StringRes.app_list_loading);
			}
		} else if (msg.what == 5) {
			AppInfo app = (AppInfo) msg.obj;
			adapter.refreshItem(app);
		} else if (msg.what == 6) {
			if (emptyView != null) {
				String text = (String) msg.obj;
				emptyView.setMessage(text);
			}
		}
	}

	@Override
	public final void onAppChanged(AppInfo app) {
		Logger.debug("onChange: " + app.name);
		getHandler().obtainMessage(5, app)
				.sendToTarget();
	}

	@Override
	public void onBackPressed(View v) {
		finish();

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_app_list);
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = new EmptyViewHelper(this);
		titleBar = (TitleBarView) findViewById(IdRes.titleBar);
		titleBar.setTitleText(StringRes.app_center);
		titleBar.setBackPressListener(this);

		listView.setEmptyView(emptyView.getEmptyView());
		listView.addHeaderView(LayoutInflater.from(this).inflate(
				LayoutRes.app_list_head, null));
		adapter = new AppListAdapter(this, dataList, listView, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		// Items are read through listView.getAdapter(), which also counts the header row. For
		// position 0 it returns null, and the tap is ignored.
		AppInfo appInfo = (AppInfo) listView.getAdapter().getItem(pos);
		if (appInfo == null) {
			return;
		}
		Intent intent = new Intent(this, ActivityAppDetail.class);
		// AppInfo travels as a Serializable extra under the key ActivityAppDetail reads.
		intent.putExtra("AppInfo", appInfo);
		startActivity(intent);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	protected void onPause() {
		super.onPause();
		MarketManager.getInstance().removeStateListener(this);
		MarketManager.getInstance().removeAppChangeListener(this);
	}

	protected void onResume() {
		super.onResume();

		// Checked on every resume, before any listener is added, so a closed page never registers.
		if (!RemoteApi.isConnected()) {
			showToastRes(StringRes.warn_connect_watch);
			finish();
			return;
		}
		MarketManager.getInstance().addStateListener(this);
		MarketManager.getInstance().addAppChangeListener(this);
		boolean isFirstLoad = firstLoad;
		if (pendingRefresh) {
			sendEmptyTextMessage();
			sendClearMessage();
			loadApps();
		} else {
			int state = MarketManager.getInstance().getInstalledState();
			// States 0 and 2 clear the list, show loading and start a refresh. State 1 shows
			// loading and clears. In state 3 the page refreshes on its first load and otherwise
			// reuses the stored list via loadApps.
			if (state == 0
					|| state == 2) {
				sendClearMessage();
				sendLoadingMessage();
				MarketManager.getInstance().refreshInstalled();
			} else if (state == 1) {
				sendLoadingMessage();
				getHandler().sendEmptyMessage(2);
			} else if (state == 3) {
				if (isFirstLoad) {
					sendLoadingMessage();
					sendClearMessage();
					MarketManager.getInstance().refreshInstalled();
				} else {
					loadApps();
				}
			}
		}

	}

}
