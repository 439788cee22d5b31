/*
 * Client end of the link. start dials the given address on a background thread, retrying on
 * failure, then hands the socket's input to a reader thread that forwards each pack to the state
 * machine as message 6. mClosed and mDial are shared by the caller, the dial thread and the
 * reader. close clears mDial, which the dial loop checks both to stop retrying and to drop a link
 * that connects after close. A successful connect reports state 11; a failed dial, read or write
 * closes the channel and reports state 10.
 */
package com.galnovik.sync.framework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.galnovik.sync.framework.data.Pack;

import java.io.InputStream;
import java.io.OutputStream;

class BluetoothClient extends BluetoothChannel {

	BluetoothSocket mSocket;

	OutputStream mOutput;

	/**
	 * Starts true so that start() may run; it is false from start() until close().
	 */
	volatile boolean mClosed = true;

	/** The current dialling task; close() ends its retries. */
	private volatile Runnable mDial;

	BluetoothClient(final ChannelStateMachine stateMachine) {
		super(stateMachine);
	}

	final void manageInputStream(final InputStream input) {
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// Each pass reads one framed pack. The loop ends when close sets mClosed, or
					// by exception when the socket is closed under a blocked read.
					while (!mClosed) {
						final Pack pack = (Pack) BluetoothChannelUtil.read(input);
						mStateMachine.sendMessage(6, pack);
					}
				} catch (final Exception e) {
					Dump.e("fw", "Client read input error:" + e.getMessage());
					sendClientCloseMessage();
				}
			}
		};
		new Thread(runnable, "ClientRead").start();
	}

	/**
	 * Does nothing once closed, so a failure that follows close() reports no second state change.
	 */
	final void sendClientCloseMessage() {
		if (!mClosed) {
			close();
			notifyStateChange(10);
		}
	}

	@Override
	void close() {
		// Cleared first, even when already closed, so that a running dial task sees it no longer
		// owns the channel.
		mDial = null;
		if (mClosed) {
			Dump.d("fw", "client already closed.");
		} else {
			Dump.d("fw", "shutdown client");
			try {
				mClosed = true;
				if (mSocket != null) {
					mSocket.close();
				}
				mSocket = null;
				mOutput = null;
			} catch (final Exception e) {
				Dump.e("fw", "Client close error" + e.getMessage());
			}
			Dump.d("fw", "shutdown client over.");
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
			sendClientCloseMessage();
		}
		return ret;
	}

	void start(final String address) {
		if (!mClosed) {
			Dump.d("fw", "Client already running.");
		} else {
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					Dump.d("fw", "Client task start.");
					final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					final BluetoothDevice device = adapter.getRemoteDevice(address);
					Dump.d("fw", "Client running, connect :" + ((device == null) ? null : device.getName()));
					final int retryTimes = 3;
					// Up to four attempts (i = 0..3), stopping early once close() or a newer
					// start() has replaced mDial.
					for (int i = 0; i <= retryTimes && mDial == this; i++) {
						InputStream input = null;
						try {
							final BluetoothSocket socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothChannel.CHANNEL_UUID);
							// Stored before connect so that close() can shut a socket that is
							// still connecting.
							mSocket = socket;
							socket.connect();
							if (mDial != this) {
								// Closed while dialling: the late link is closed too.
								socket.close();
								return;
							}
							mOutput = mSocket.getOutputStream();
							input = mSocket.getInputStream();
							notifyStateChange(11);
						} catch (final Exception e) {
							// A failure after close() comes from close shutting the socket, so it
							// is not reported.
							if (mDial != this) {
								return;
							}
							// After the fourth failure the channel closes and reports state 10;
							// earlier failures wait one second and retry.
							if (i >= retryTimes) {
								Dump.e("fw", "Connect failed:" + e.getMessage());
								close();
								notifyStateChange(10);
								return;
							} else {
								Dump.e("fw", "Client connect failed " + (i + 1) + " times:" + e.getMessage());
								try {
									Thread.sleep(1000);
								} catch (final InterruptedException e1) {
									Dump.e("fw", "Sleep 1s error:" + e1.getMessage(), e1);
								}
								continue;
							}
						}
						// Reached only after a successful connect; from here the reader thread
						// owns the input stream.
						manageInputStream(input);
						return;
					}
				}

			};

			// Open from here, so that a close() before the task runs ends it.
			mClosed = false;
			mDial = runnable;
			new Thread(runnable, "SyncClient").start();

		}
	}
}
