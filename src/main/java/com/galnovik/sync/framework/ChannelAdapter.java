package com.galnovik.sync.framework;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileRequest;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.ext.FileDecodingWorkbench;
import com.galnovik.sync.framework.ext.FileEncodingWorkbench;

public class ChannelAdapter {
	public static final int MSG_CMD_PACK_SEND = 1;
	public static final int MSG_FILE_PACK_POLL = 2;
	public static final int MSG_PACK_SEND_FAILED = 3;
	public static final int MSG_PACK_OBTAIN = 4;
	private static ChannelAdapter sInstance;

	static ChannelAdapter getDefault() {
		if (sInstance == null) {
			throw new NullPointerException("ChannelAdapter must be inited before getDefault().");
		}
		return sInstance;
	}

	static ChannelAdapter init(final Context context, final Handler monitor, final ChannelAdapter$OnPackReceiveCallback callback) {
		if (sInstance == null) {
			sInstance = new ChannelAdapter(context, monitor, callback);
			Dump.d("Create ChannelAdapter.");
		} else {
			Dump.w("ChannelAdapter alread created.");
		}
		return sInstance;
	}

	private final Context mContext;

	ChannelStateMachine mStateMachine;
	ChannelAdapter$OnPackReceiveCallback mCallback;
	ChannelAdapter$ObtainPackHandler mObtainPackHandler;

	FileEncodingWorkbench mEncodingWorkbench;
	FileDecodingWorkbench mDecodingWorkbench;
	private ChannelAdapter$ObtainFileHandler mObtainFileHandler;
	private ChannelAdapter$SendHandler mSendHandler;

	private ChannelAdapter(final Context context, final Handler monitor, final ChannelAdapter$OnPackReceiveCallback callback) {
		mContext = context;
		mCallback = callback;
		HandlerThread sendThread = new HandlerThread("Send");
		sendThread.start();
		mSendHandler = new ChannelAdapter$SendHandler(this, sendThread.getLooper());
		HandlerThread obtainThread = new HandlerThread("Obtain");
		obtainThread.start();
		mObtainPackHandler = new ChannelAdapter$ObtainPackHandler(obtainThread.getLooper());
		mObtainFileHandler = new ChannelAdapter$ObtainFileHandler();
		mDecodingWorkbench = new FileDecodingWorkbench(mContext, mObtainFileHandler);
		mEncodingWorkbench = new FileEncodingWorkbench(mSendHandler);
		mStateMachine = new ChannelStateMachine(mContext, monitor, mObtainPackHandler);
		mStateMachine.start();
	}

	void clearWorkbench() {
		mEncodingWorkbench.clear();
		mDecodingWorkbench.clear();
	}

	void prepare(final String address) {
		if (BluetoothAdapter.checkBluetoothAddress(address)) {
			mStateMachine.sendMessage(1, address);
		} else {
			mStateMachine.sendMessage(2);
		}
	}

	void request(final Pack pack) {
		Message.obtain(mSendHandler, MSG_CMD_PACK_SEND, pack).sendToTarget();
	}

	void send(final CmdPack cmdPack) {
		Message.obtain(mSendHandler, MSG_CMD_PACK_SEND, cmdPack).sendToTarget();
	}

	void sendFile(final FileRequest fileRequest) {
		mEncodingWorkbench.push(fileRequest);
	}

}
