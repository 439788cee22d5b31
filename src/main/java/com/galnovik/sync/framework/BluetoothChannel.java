/*
 * Base for both ends of the Bluetooth link: each side sends packs, closes itself, and reports
 * state changes to the shared ChannelStateMachine as message 3, with the new state in arg1.
 */
package com.galnovik.sync.framework;

import android.os.Message;

import com.galnovik.sync.framework.data.Pack;

import java.util.UUID;

abstract class BluetoothChannel {
	static final UUID CHANNEL_UUID = UUID.fromString("fb61f8c1-381d-462d-90d2-fe368958ff32");

	final ChannelStateMachine mStateMachine;

	BluetoothChannel(ChannelStateMachine stateMachine) {
		mStateMachine = stateMachine;
	}

	abstract void close();

	void notifyStateChange(int state) {
		Message message = mStateMachine.obtainMessage(3);
		message.arg1 = state;
		message.sendToTarget();
	}

	abstract boolean send(Pack pack);

}
