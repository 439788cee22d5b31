/*
 * Every state change happens on the single ChannelState looper. The client and server post events
 * into it, each message goes only to the current State, and messages it does not handle are just
 * logged. From Disconnected, an outgoing connect passes through Connecting and Binding, and an
 * incoming accept passes through Accepting. Both paths reach Connected through bound(), which
 * saves the peer as the locked address. Losing the link returns to Disconnected and, if a locked
 * address exists, restarts the server.
 */
package com.galnovik.sync.framework;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galnovik.sync.framework.data.GattPack;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.internal.State;

/**
 * Connect, listen and bind handshake engine of ChannelAdapter. Messages in: 1 connect (obj address),
 * 2 disconnect, 3 channel event (arg1 10 client closed, 11 client connected, 12 server closed,
 * 13 server accepted), 6 pack read by the client, 7 pack read by the server. States out to the
 * monitor as what 1, arg1 10/11/12 (arg2 1 on a new bind); packs of the bound channel out to the
 * obtain handler as what 4.
 */
class ChannelStateMachine {

	private final Context mContext;
	private final Handler mMonitor;
	private final Handler mObtainHandler;
	private final Handler mHandler;

	private final BluetoothClient mClient;
	private final BluetoothServer mServer;
	/**
	 * Volatile because getAvailableChannel reads it on other threads while the looper thread
	 * writes it. It is non-null only from bound() until Disconnected.enter.
	 */
	private volatile BluetoothChannel mChannel;
	private String mAddress;
	/**
	 * True only while Connected.enter reports a bind to an address different from the locked one,
	 * so the monitor sees arg2 1 exactly once.
	 */
	private boolean mNewBind;

	private final State mDisconnected = new Disconnected();
	private final State mConnecting = new Connecting();
	private final State mBinding = new Binding();
	private final State mAccepting = new Accepting();
	private final State mConnected = new Connected();
	/**
	 * Starts in Disconnected without calling enter, so no initial 10 is reported.
	 */
	private State mState = mDisconnected;

	/** Stands for the channel while none is bound: every send fails. */
	private final BluetoothChannel mNoChannel = new BluetoothChannel(this) {

		@Override
		void close() {
		}

		@Override
		boolean send(final Pack pack) {
			Dump.w("fw", "No channel, drop pack of " + pack.getModule());
			return false;
		}
	};

	ChannelStateMachine(final Context context, final Handler monitor, final Handler obtainHandler) {
		mContext = context;
		mMonitor = monitor;
		mObtainHandler = obtainHandler;
		mClient = new BluetoothClient(this);
		mServer = new BluetoothServer(this);
		final HandlerThread thread = new HandlerThread("ChannelState");
		thread.start();
		mHandler = new Handler(thread.getLooper()) {

			@Override
			public void handleMessage(final Message msg) {
				if (!mState.processMessage(msg)) {
					Dump.d("fw", mState.getName() + " ignore message " + msg.what + ", arg1:" + msg.arg1);
				}
			}
		};
	}

	void start() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				listen();
			}
		});
	}

	/**
	 * Callers can always call send on the result; while nothing is bound, send just returns false.
	 */
	BluetoothChannel getAvailableChannel() {
		final BluetoothChannel channel = mChannel;
		return channel == null ? mNoChannel : channel;
	}

	Message obtainMessage(final int what) {
		return mHandler.obtainMessage(what);
	}

	void sendMessage(final int what) {
		mHandler.sendEmptyMessage(what);
	}

	void sendMessage(final int what, final Object obj) {
		mHandler.obtainMessage(what, obj).sendToTarget();
	}

	/** The watch may dial the phone while a watch is bound. */
	private void listen() {
		// Without a valid locked address, for example on first use, nothing listens, and a link
		// needs message 1.
		if (BluetoothAdapter.checkBluetoothAddress(SettingConfig.getLockedAddress(mContext))) {
			mServer.start();
		}
	}

	private void report(final int state) {
		mMonitor.obtainMessage(1, state, mNewBind ? 1 : 0).sendToTarget();
	}

	/**
	 * exit runs before the field changes and enter runs after, so enter sees the new state already
	 * current.
	 */
	private void transitionTo(final State state) {
		mState.exit();
		mState = state;
		mState.enter();
	}

	private void bound(final BluetoothChannel channel) {
		// Compared before the lock is overwritten. mNewBind is cleared right after Connected.enter
		// reports it, so later reports carry arg2 0.
		mNewBind = !mAddress.equals(SettingConfig.getLockedAddress(mContext));
		SettingConfig.setLockedAddress(mContext, mAddress);
		mChannel = channel;
		transitionTo(mConnected);
		mNewBind = false;
	}

	/**
	 * Every lost link returns to listening when a locked address exists, so a bound watch can
	 * reconnect by dialing the phone.
	 */
	private void lost() {
		transitionTo(mDisconnected);
		listen();
	}

	private static boolean isEvent(final Message msg, final int event) {
		return msg.what == 3 && msg.arg1 == event;
	}

	class Disconnected extends State {

		@Override
		public void enter() {
			super.enter();
			mChannel = null;
			report(10);
		}

		@Override
		public boolean processMessage(final Message msg) {
			if (msg.what == 1) {
				mAddress = (String) msg.obj;
				// The server is closed before dialing, so the client is the only channel in play.
				mServer.close();
				mClient.start(mAddress);
				transitionTo(mConnecting);
			} else if (msg.what == 2) {
				// Listening resumes only through a later lost() or start().
				mServer.close();
			} else if (isEvent(msg, 13)) {
				transitionTo(mAccepting);
			} else {
				return NOT_HANDLED;
			}
			return HANDLED;
		}
	}

	/** The client dials the watch. */
	class Connecting extends State {

		@Override
		public void enter() {
			super.enter();
			report(11);
		}

		@Override
		public boolean processMessage(final Message msg) {
			if (isEvent(msg, 11)) {
				transitionTo(mBinding);
				// The watch's answer to this request arrives as message 6 while in Binding.
				mClient.send(Enviroment.getDefault().buildBindRequest());
			} else if (isEvent(msg, 10)) {
				lost();
			} else if (msg.what == 2) {
				mClient.close();
				transitionTo(mDisconnected);
			} else {
				return NOT_HANDLED;
			}
			return HANDLED;
		}
	}

	/** The client sent the bind request and waits for the watch's response. */
	class Binding extends State {

		@Override
		public boolean processMessage(final Message msg) {
			// Only a GattPack counts as the answer. Any other pack is left unhandled and only
			// logged.
			if (msg.what == 6 && msg.obj instanceof GattPack) {
				if (Enviroment.getDefault().processBindRsponse((Pack) msg.obj)) {
					bound(mClient);
				} else {
					mClient.close();
					lost();
				}
			} else if (isEvent(msg, 10)) {
				lost();
			} else if (msg.what == 2) {
				mClient.close();
				transitionTo(mDisconnected);
			} else {
				return NOT_HANDLED;
			}
			return HANDLED;
		}
	}

	/** The server accepted a watch and waits for its bind request. */
	class Accepting extends State {

		@Override
		public void enter() {
			super.enter();
			report(11);
		}

		@Override
		public boolean processMessage(final Message msg) {
			if (msg.what == 7 && msg.obj instanceof GattPack) {
				final boolean accepted = Enviroment.getDefault().processBindRequest((Pack) msg.obj);
				// The response is sent whether or not the bind was accepted, so the watch learns
				// the outcome before a rejecting server closes.
				mServer.send(Enviroment.getDefault().buildBindResponse(accepted));
				if (accepted) {
					// The address comes from the stored lock, so bound() finds no change and
					// reports arg2 0.
					mAddress = SettingConfig.getLockedAddress(mContext);
					bound(mServer);
				} else {
					mServer.close();
					lost();
				}
			} else if (isEvent(msg, 12)) {
				lost();
			} else if (msg.what == 2) {
				mServer.close();
				transitionTo(mDisconnected);
			} else {
				return NOT_HANDLED;
			}
			return HANDLED;
		}
	}

	class Connected extends State {

		@Override
		public void enter() {
			super.enter();
			report(12);
		}

		@Override
		public boolean processMessage(final Message msg) {
			// Packs are forwarded only from the bound side; a late pack from the other side is
			// left unhandled.
			if ((msg.what == 6 && mChannel == mClient) || (msg.what == 7 && mChannel == mServer)) {
				mObtainHandler.obtainMessage(ChannelAdapter.MSG_PACK_OBTAIN, msg.obj).sendToTarget();
			} else if ((isEvent(msg, 10) && mChannel == mClient) || (isEvent(msg, 12) && mChannel == mServer)) {
				lost();
			} else if (msg.what == 2) {
				mChannel.close();
				transitionTo(mDisconnected);
			} else {
				return NOT_HANDLED;
			}
			return HANDLED;
		}
	}
}
