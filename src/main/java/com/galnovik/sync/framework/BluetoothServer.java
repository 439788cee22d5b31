/*
 * Server end of the link. start listens on CHANNEL_UUID on a background thread, accepts one client
 * and stops listening. It then hands the input to a reader thread that forwards each pack to the
 * state machine as message 7. An accepted client reports state 13; any failure closes both sockets
 * and reports state 12. mSocket, mOutput, mServerSocket and mClosed are shared by the caller, the
 * listen thread and the reader.
 */
package com.galnovik.sync.framework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.galnovik.sync.framework.data.Pack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BluetoothServer extends BluetoothChannel {

	BluetoothServerSocket mServerSocket;
	volatile BluetoothSocket mSocket;

	OutputStream mOutput;

	/**
	 * Held around accept and the stream setup that follows it.
	 */
	Object mLock = new Object();

	volatile boolean mClosed = true;

	BluetoothServer(final ChannelStateMachine stateMachine) {
		super(stateMachine);
	}

	final void manageInputStream(final InputStream in) {
		// Captured so that a failing reader can tell whether the channel still holds its socket or
		// has moved on to a newer one.
		final BluetoothSocket socket = mSocket;
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					while (!mClosed) {
						final Pack pack = (Pack) BluetoothChannelUtil.read(in);
						mStateMachine.sendMessage(7, pack);
					}
				} catch (final Exception e) {
					Dump.e("fw", "Server read input error:" + e.getMessage());
					// Once its link is closed, the server may listen again: that is not this reader's to close.
					if (socket == mSocket) {
						sendServerCloseMessage();
					}
				}
			}
		};
		new Thread(runnable, "ServerRead").start();

	}

	final void sendServerCloseMessage() {
		if (!mClosed) {
			close();
			notifyStateChange(12);
		}
	}

	@Override
	void close() {
		if (mClosed) {
			Dump.d("fw", "Server already closed.");
		} else {
			Dump.d("fw", "shutdown server");
			// Set before the sockets are closed, so the exceptions this causes in the reader and
			// the listener find mClosed true and report nothing more.
			mClosed = true;
			if (mSocket != null) {
				try {
					mSocket.close();
					mSocket = null;
					mOutput = null;
				} catch (final IOException e) {
					Dump.e("fw", "Server close error:" + e.getMessage(), e);
				}

			}
			try {
				// Closing the listening socket makes a blocked accept throw, which ends the listen
				// task. A null server socket lands in the catch.
				mServerSocket.close();
				mServerSocket = null;
			} catch (final Exception e) {
				Dump.e("fw", "Server close error:" + e.getMessage());
			}
			Dump.d("fw", "shutdown server over.");
		}
	}

	@Override
	boolean send(final Pack pack) {
		boolean ret = true;
		try {
			BluetoothChannelUtil.write(pack, mOutput);
		} catch (final Exception e) {
			ret = false;
			Dump.e("fw", pack.getModule() + " write error:" + e.getMessage(), e);
			sendServerCloseMessage();
		}
		return ret;
	}

	void start() {
		if (!mClosed) {
			Dump.d("fw", "Server already running, return.");
		} else {
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					Dump.d("fw", "Server task start.");
					mClosed = false;
					final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					try {
						mServerSocket = adapter.listenUsingInsecureRfcommWithServiceRecord("SyncServer", BluetoothChannel.CHANNEL_UUID);
						Dump.d("fw", "listen over, accepting...");
						InputStream input = null;
						synchronized (mLock) {
							if (mServerSocket != null) {
								// Blocks until one client connects; only one client is served for
								// each start().
								mSocket = mServerSocket.accept();
								input = mSocket.getInputStream();
								mOutput = mSocket.getOutputStream();
								Dump.d("fw", "accept one client");
								notifyStateChange(13);
								// Stops listening as soon as one client is in; the accepted socket
								// stays open.
								mServerSocket.close();
								manageInputStream(input);
							} else {
								Dump.d("fw", "Server is closed.");
							}
						}
					} catch (final Exception e) {
						Dump.d("fw", "Server exception:" + e.getMessage());
						sendServerCloseMessage();
					}
				}

			};
			new Thread(runnable, "SyncServer").start();
		}
	}
}
