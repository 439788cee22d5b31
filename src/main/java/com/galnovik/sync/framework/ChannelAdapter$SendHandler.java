package com.galnovik.sync.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.ext.FileTranPack;

class ChannelAdapter$SendHandler extends Handler {

	final ChannelAdapter mAdapter;

	public ChannelAdapter$SendHandler(final ChannelAdapter adapter, final Looper looper) {
		super(looper);
		mAdapter = adapter;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case ChannelAdapter.MSG_CMD_PACK_SEND:
			final Pack pack = (Pack) msg.obj;
			final boolean succeed = ChannelAdapter.getDefault().mStateMachine.getAvailableChannel().send(pack);
			if (!succeed) {
				mAdapter.mObtainPackHandler.obtainMessage(ChannelAdapter.MSG_PACK_SEND_FAILED, pack).sendToTarget();
			}
			break;
		case ChannelAdapter.MSG_FILE_PACK_POLL:
			final ChannelAdapter adapter = ChannelAdapter.getDefault();
			FileTranPack fileTranPack = null;
			if (msg.obj != null && msg.obj instanceof FileTranPack) {
				fileTranPack = (FileTranPack) msg.obj;
			}
			if (fileTranPack != null) {
				adapter.mStateMachine.getAvailableChannel().send(fileTranPack);
			}
			adapter.mEncodingWorkbench.poll();
			break;
		default:
			com.galnovik.sync.framework.Dump.e("Unknown Message " + msg.what + " come to SendHandler.");
			break;
		}
	}
}
