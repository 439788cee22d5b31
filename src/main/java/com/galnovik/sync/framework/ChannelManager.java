/*
 * Owns a process-wide Bluetooth channel as a singleton that must be created with init before
 * getDefault is called; creation starts a ChannelStateMachine that reports to a private handler
 * thread. That thread handles state changes, received packs and an idle timeout; state changes are
 * relayed to the handler given at init, and packs go to the registered callback. Outgoing packs
 * are queued on a separate send thread, so they run in posting order. In power-saving mode every
 * send and receive restarts a 40-second timer and holds a partial wake lock until the channel goes
 * idle or disconnects.
 */
package com.galnovik.sync.framework;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.galnovik.sync.framework.data.Pack;

class ChannelManager {

	/**
	 * Also used as the message code when relaying a state to the manager handler, with the state
	 * in arg1.
	 */
	final static int MSG_STATE_CHANGE = 1;
	final static int MSG_RECEIVE = 2;
	final private static int MSG_TIME_OUT = 3;

	private final PowerManager.WakeLock mWakeLock;
	final private Handler mHandler;
	final private Handler mRequestHandler;
	final private Context mContext;
	ChannelStateMachine mStateMachine;
	final private Handler mMgrStateHandler;

	private ReceivePackCallback mCallback;

	private static ChannelManager sInstance;

	/**
	 * Throws rather than creating the instance, because creation needs the Context and handler
	 * that only init receives.
	 */
	static ChannelManager getDefault() {
		if (sInstance == null) {
			throw new NullPointerException(
					"ChannelManager must be inited before getDefault().");
		}
		return sInstance;
	}

	/**
	 * A second call returns the existing instance and ignores the new arguments.
	 */
	static ChannelManager init(Context context, Handler mgrStateHandler) {
		if (sInstance == null) {
			sInstance = new ChannelManager(context, mgrStateHandler);
			Log.d("Sync", "Create ChannelManager.");
		} else {
			Log.w("Sync", "ChannelManager alread created.");
		}
		return sInstance;
	}

	private ChannelManager(final Context context, Handler mgrStateHandler) {
		mContext = context;
		mMgrStateHandler = mgrStateHandler;

		// for receive message:
		HandlerThread handlerThread = new HandlerThread("ChannelMgr");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TIME_OUT:
					processTimeoutMsg();
					break;
				case MSG_STATE_CHANGE:
					notifyStateChange(msg.arg1);
					break;
				case MSG_RECEIVE:
					onReceivePack(msg.obj);
					break;
				default:
					Log.w("Sync", "Error message come.");
				}
			}
		};

		// for request message:
		final HandlerThread sendThread = new HandlerThread("Send");
		sendThread.start();
		mRequestHandler = new Handler(sendThread.getLooper());

		mStateMachine = new ChannelStateMachine(mContext, mHandler);
		mStateMachine.start();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelMgr");
		// Not reference counted, so a single release frees the lock.
		mWakeLock.setReferenceCounted(false);

	}

	final void notifyStateChange(int state) {
		Message msg = mMgrStateHandler.obtainMessage(MSG_STATE_CHANGE);
		msg.arg1 = state;
		msg.sendToTarget();

		// State 12 starts the idle timer and 10 cancels it and frees the wake lock; other states are
		// only forwarded.
		if (12 == state) {
			sendTimeoutMessage();
		} else if (10 == state) {
			removeTimeoutMessage();
			releaseWakeLock();
		}
	}

	final void onReceivePack(Object obj) {
		// Each incoming pack counts as activity and pushes the idle timeout back.
		sendTimeoutMessage();
		Pack pack = (Pack) obj;
		if (null != mCallback) {
			mCallback.onReceivePack(pack);
		} else {
			Log.e("Sync", "mCallback is null.");
		}
	}

	final void processTimeoutMsg() {
		// When disconnecting is allowed, prepare is called with an address that fails the
		// Bluetooth address check, so message 2 goes to the state machine; otherwise the timer
		// restarts and the check repeats 40 seconds later.
		if (Enviroment.getDefault().canDisconnect()) {
			releaseWakeLock();
			prepare("");
		} else {
			sendTimeoutMessage();
		}
	}

	private final void releaseWakeLock() {
		// Synchronised because this runs on the receive thread, while sendTimeoutMessage can also
		// touch the lock from the send thread.
		synchronized (mWakeLock) {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			} else {
				Log.d("Sync", "WakeLock not locked");
			}
		}
	}

	private void removeTimeoutMessage() {
		if (mHandler.hasMessages(MSG_TIME_OUT)) {
			mHandler.removeMessages(MSG_TIME_OUT);
		}
	}

	final void sendTimeoutMessage() {
		if (SettingConfig.getPowerSavingConfig(mContext)) {
			// Dropping any pending timeout first keeps a single timer, so the 40 seconds count
			// from the latest activity.
			removeTimeoutMessage();
			Message msg = mHandler.obtainMessage(MSG_TIME_OUT);
			mHandler.sendMessageDelayed(msg,
					40000L);// 40s
			synchronized (mWakeLock) {
				if (!mWakeLock.isHeld()) {
					mWakeLock.acquire();
				} else {
					Log.d("Sync", "WakeLock already acquire.");
				}
			}
		} else {
			Log.d("Sync", "Power-saving mode is off, don't send timeout msg.");
		}

	}

	void prepare(String address) {
		if (BluetoothAdapter.checkBluetoothAddress(address)) {
			// A valid address goes to the state machine as message 1, with the address as payload.
			mStateMachine.sendMessage(1,
					address);
		} else {
			// The address is invalid or null.
			mStateMachine.sendMessage(2);
		}
	}

	void request(final Pack pack) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the send thread, so each send counts as activity before the pack reaches
				// the state machine.
				sendTimeoutMessage();
				mStateMachine.sendRequest(pack);
			}
		};
		mRequestHandler.post(runnable);

	}

	void setOnReceivePackCallback(ReceivePackCallback cb) {
		// A null callback is ignored, so once set the callback can be replaced but not cleared.
		if (null != cb) {
			mCallback = cb;
		}
	}

}
