/*
 * Keeps one process-wide manager that owns a ChannelAdapter and a table of modules keyed by name.
 * The adapter reports connection changes through a main-looper Handler, which caches the state and
 * broadcasts it. It reports arriving packs through the OnPackReceiveCallback methods, which find
 * the pack's module by name and route the pack either to a fresh Transaction or, for kit packs, to
 * the module itself. init must run before getDefault. Outgoing requests, commands and files go
 * straight to the adapter.
 */
package com.galnovik.sync.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileRequest;
import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.data.SyncKitPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

import java.util.HashMap;

/**
 * Public face of the sync framework: connects to the bound watch, keeps the modules and hands every
 * pack from the watch to its module. States go out as the SYNC_STATE_CHANGE broadcast (extra_state
 * 10 disconnected, 11 connecting, 12 connected).
 */
public class SyncManager implements ChannelAdapter.OnPackReceiveCallback {

	/**
	 * Created by the first init call and never replaced or cleared afterwards.
	 */
	private static SyncManager sInstance;

	/**
	 * volatile because the main-looper handler writes it while isConnect may read it from any
	 * thread; it starts as disconnected.
	 */
	private static volatile int sState = 10;

	public static SyncManager getDefault() {
		// Throws instead of creating the instance lazily, because creation needs a Context that
		// only init receives.
		if (sInstance == null) {
			throw new NullPointerException("SyncManager must be inited before getDefault().");
		}
		return sInstance;
	}

	public static SyncManager init(final Context context) {
		// Only the first call's Context is kept; later calls log a warning and return the existing
		// instance unchanged.
		if (sInstance == null) {
			sInstance = new SyncManager(context);
			Dump.d("fw", "Create SyncManager.");
		} else {
			Dump.w("fw", "SyncManager already exists.");
		}
		return sInstance;
	}

	public static boolean isConnect() {
		return sState == 12;
	}

	private final Context mContext;
	private final HashMap<String, Module> mModules = new HashMap<String, Module>();
	private final ChannelAdapter mAdapter;

	private SyncManager(final Context context) {
		mContext = context;
		final Handler monitor = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(final Message msg) {
				// The state is cached before the broadcast is sent, so a receiver that calls
				// isConnect already sees the value it is told about; arg2 equal to 1 adds the
				// BINDED broadcast.
				sState = msg.arg1;
				final Intent intent = new Intent("com.galnovik.action.SYNC_STATE_CHANGE");
				intent.putExtra("extra_state", msg.arg1);
				mContext.sendBroadcast(intent);
				if (msg.arg2 == 1) {
					mContext.sendBroadcast(new Intent("com.galnovik.watch.action.BINDED"));
				}
			}
		};
		// The adapter gets the monitor handler for state changes and this manager as its pack
		// callback.
		mAdapter = ChannelAdapter.init(context, monitor, this);
	}

	public boolean registModule(final Module module) {
		// Names must be unique: a second module with a taken name is refused and never receives
		// onCreate.
		if (mModules.containsKey(module.getName())) {
			Dump.w("fw", "Module " + module.getName() + " already registed.");
			return false;
		}
		// Inserted before onCreate runs, so packs for this module can already be routed while it
		// starts.
		mModules.put(module.getName(), module);
		module.onCreate(mContext);
		return true;
	}

	public void request(final Pack pack) {
		mAdapter.request(pack);
	}

	public void send(final CmdPack cmdPack) {
		mAdapter.send(cmdPack);
	}

	public void sendFile(final FileRequest fileRequest) {
		mAdapter.sendFile(fileRequest);
	}

	/** Connects to the bound watch. */
	public void connect() {
		mAdapter.prepare(getLockedAddress());
	}

	/** Binds the watch at this address. */
	public void connect(final String address) {
		mAdapter.prepare(address);
	}

	public void disconnect() {
		// A null address stops the connection, and the adapter's workbench is cleared afterwards.
		mAdapter.prepare(null);
		mAdapter.clearWorkbench();
	}

	public void cleanBind() {
		// This clears the stored address only and does not disconnect; every module gets
		// onCleanBind before the CLEAN_BIND broadcast goes out.
		SettingConfig.setLockedAddress(mContext, "");
		for (final Module module : mModules.values()) {
			module.onCleanBind(mContext);
		}
		mContext.sendBroadcast(new Intent("com.galnovik.action.CLEAN_BIND"));
	}

	public boolean hasLockedAddress() {
		return !TextUtils.isEmpty(getLockedAddress());
	}

	public String getLockedAddress() {
		return SettingConfig.getLockedAddress(mContext);
	}

	private Transaction createTransaction(final Pack pack) {
		// A new transaction is made for every pack; the result is null when no module has the
		// pack's module name or when the module returns no transaction.
		final Module module = mModules.get(pack.getModule());
		if (module == null) {
			Dump.w("fw", "No module for pack of " + pack.getModule());
			return null;
		}
		final Transaction transaction = module.createTransaction();
		if (transaction != null) {
			// onCreate runs here, so callers always get a transaction that is already created.
			transaction.onCreate(mContext);
		}
		return transaction;
	}

	@Override
	public void onCmdPackReceived(final CmdPack cmdPack) {
		final Transaction transaction = createTransaction(cmdPack);
		if (transaction != null) {
			transaction.onStart(cmdPack);
		}
	}

	@Override
	public void onCmdPackSendFailed(final CmdPack cmdPack) {
		// A failed send gets a new transaction, not the one that sent the pack, so failure
		// handling cannot rely on state from the sender.
		final Transaction transaction = createTransaction(cmdPack);
		if (transaction != null) {
			transaction.onCmdPackSendFailed(cmdPack);
		}
	}

	@Override
	public void onFilePackReceived(final FilePack filePack) {
		final Transaction transaction = createTransaction(filePack);
		if (transaction != null) {
			transaction.onReceiveFile(filePack, true);
		}
	}

	@Override
	public void onKitPackReceived(final SyncKitPack syncKitPack) {
		// Kit packs bypass transactions: the module itself must implement ReceivePackCallback, and
		// a missing module also fails the instanceof test and is logged.
		final Module module = mModules.get(syncKitPack.getModule());
		if (module instanceof ReceivePackCallback) {
			((ReceivePackCallback) module).onReceivePack(syncKitPack);
		} else {
			Dump.w("fw", "No receiver for kit pack of " + syncKitPack.getModule());
		}
	}
}
