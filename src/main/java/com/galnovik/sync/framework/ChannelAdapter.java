/*
 * Singleton that routes packs between the app and the Bluetooth link. init builds it once. A
 * "Send" HandlerThread runs SendHandler, which writes packs through the state machine's available
 * channel. An "Obtain" HandlerThread runs ObtainPackHandler, which takes received packs and send
 * failures and passes them on to the callback, SyncManager or the decoding workbench. For files,
 * FileEncodingWorkbench posts slices back to SendHandler, and FileDecodingWorkbench hands finished
 * FilePacks to ObtainFileHandler. getDefault throws until init has run.
 */
package com.galnovik.sync.framework;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileRequest;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.data.SyncKitPack;
import com.galnovik.sync.framework.ext.FilePack;
import com.galnovik.sync.framework.ext.FileTranPack;
import com.galnovik.sync.framework.ext.FileDecodingWorkbench;
import com.galnovik.sync.framework.ext.FileEncodingWorkbench;

public class ChannelAdapter {
	/**
	 * Codes 1 and 2 are for SendHandler; codes 3 and 4 are for ObtainPackHandler.
	 */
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

	/**
	 * Only the first call's arguments are used; later calls log a warning and return the existing
	 * instance.
	 */
	static ChannelAdapter init(final Context context, final Handler monitor, final OnPackReceiveCallback callback) {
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
	OnPackReceiveCallback mCallback;
	ObtainPackHandler mObtainPackHandler;

	FileEncodingWorkbench mEncodingWorkbench;
	FileDecodingWorkbench mDecodingWorkbench;
	private ObtainFileHandler mObtainFileHandler;
	private SendHandler mSendHandler;

	private ChannelAdapter(final Context context, final Handler monitor, final OnPackReceiveCallback callback) {
		mContext = context;
		mCallback = callback;
		HandlerThread sendThread = new HandlerThread("Send");
		sendThread.start();
		mSendHandler = new SendHandler(this, sendThread.getLooper());
		HandlerThread obtainThread = new HandlerThread("Obtain");
		obtainThread.start();
		mObtainPackHandler = new ObtainPackHandler(obtainThread.getLooper());
		mObtainFileHandler = new ObtainFileHandler();
		mDecodingWorkbench = new FileDecodingWorkbench(mContext, mObtainFileHandler);
		mEncodingWorkbench = new FileEncodingWorkbench(mSendHandler);
		// The state machine is given mObtainPackHandler, the handler that takes received packs and
		// send failures.
		mStateMachine = new ChannelStateMachine(mContext, monitor, mObtainPackHandler);
		mStateMachine.start();
	}

	void clearWorkbench() {
		mEncodingWorkbench.clear();
		mDecodingWorkbench.clear();
	}

	/**
	 * A valid Bluetooth address is sent to the state machine as message 1 with the address;
	 * anything else is sent as message 2.
	 */
	void prepare(final String address) {
		if (BluetoothAdapter.checkBluetoothAddress(address)) {
			mStateMachine.sendMessage(1, address);
		} else {
			mStateMachine.sendMessage(2);
		}
	}

	/**
	 * Queued on the Send thread so the blocking write never runs on the caller's thread; request
	 * and send differ only in parameter type.
	 */
	void request(final Pack pack) {
		Message.obtain(mSendHandler, MSG_CMD_PACK_SEND, pack).sendToTarget();
	}

	void send(final CmdPack cmdPack) {
		Message.obtain(mSendHandler, MSG_CMD_PACK_SEND, cmdPack).sendToTarget();
	}

	/**
	 * The workbench splits the request into FileTranPacks and feeds them to SendHandler as
	 * MSG_FILE_PACK_POLL messages.
	 */
	void sendFile(final FileRequest fileRequest) {
		mEncodingWorkbench.push(fileRequest);
	}

	interface OnPackReceiveCallback
	{

		public abstract void onCmdPackReceived(CmdPack cmdPack);

		public abstract void onCmdPackSendFailed(CmdPack cmdPack);

		public abstract void onFilePackReceived(FilePack filePack);

		public abstract void onKitPackReceived(SyncKitPack syncKitPack);
	}

	static class ObtainPackHandler extends Handler
	{

		public void handleMessage(Message message)
		{
			if (message.what == MSG_PACK_SEND_FAILED)
			{
				// Only a CmdPack has a Transaction to tell; another failed pack is dropped.
				if (message.obj instanceof CmdPack)
					SyncManager.getDefault().onCmdPackSendFailed((CmdPack)message.obj);
				return;
			}
			if (message.what == MSG_PACK_OBTAIN)
			{
				// File slices go to the decoding workbench, which reassembles them and reports a
				// finished file through ObtainFileHandler.
				if ((message.obj instanceof FileTranPack))
					try
					{
						FileTranPack fileTranPack = (FileTranPack)message.obj;
						ChannelAdapter.getDefault().mDecodingWorkbench.push(fileTranPack);
						return;
					}
					catch (Exception exception)
					{
						Dump.e("DecodingWorkbench push error", exception);
						return;
					}
				// A CmdPack or SyncKitPack that arrives while no callback is set is dropped
				// without a log.
				if ((message.obj instanceof CmdPack))
				{
					CmdPack cmdPack = (CmdPack)message.obj;
					if (ChannelAdapter.getDefault().mCallback != null)
					{
						ChannelAdapter.getDefault().mCallback.onCmdPackReceived(cmdPack);
						return;
					}
				} else
				{
					if ((message.obj instanceof SyncKitPack))
					{
						SyncKitPack syncKitPack = (SyncKitPack)message.obj;
						if (ChannelAdapter.getDefault().mCallback != null)
						{
							ChannelAdapter.getDefault().mCallback.onKitPackReceived(syncKitPack);
							return;
						}
					} else
					{
						Dump.w("Obtain a unknow pack.");
						return;
					}
				}
				return;
			} else
			{
				Dump.e((new StringBuilder()).append("Unknown message ").append(message.what).append(" come to ObtainPackHandler.").toString());
				return;
			}
		}

		public ObtainPackHandler(Looper looper)
		{
			super(looper);
		}
	}

	/**
	 * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
	 * constructed the ChannelAdapter, and that thread must have one.
	 */
	static class ObtainFileHandler extends Handler
	{

		public void handleMessage(Message message)
		{
			FilePack pack = (FilePack)message.obj;
			ChannelAdapter adapter = ChannelAdapter.getDefault();
			if (adapter.mCallback != null)
				adapter.mCallback.onFilePackReceived(pack);
		}
	}

	static class SendHandler extends Handler {

		final ChannelAdapter mAdapter;

		public SendHandler(final ChannelAdapter adapter, final Looper looper) {
			super(looper);
			mAdapter = adapter;
		}

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case ChannelAdapter.MSG_CMD_PACK_SEND:
				final Pack pack = (Pack) msg.obj;
				// A false result means the write failed and the channel has begun closing; the
				// pack goes back to ObtainPackHandler as MSG_PACK_SEND_FAILED.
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
					// The result of a file-slice send is not checked.
					adapter.mStateMachine.getAvailableChannel().send(fileTranPack);
				}
				// Runs after every message, even one whose obj is not a FileTranPack, so the
				// encoding workbench moves on one step per message.
				adapter.mEncodingWorkbench.poll();
				break;
			default:
				Dump.e("Unknown Message " + msg.what + " come to SendHandler.");
				break;
			}
		}
	}
}
