package com.galnovik.sync.framework.data;

import android.content.Context;

import com.galnovik.sync.framework.ext.FilePack;

public abstract class Transaction{
    
	public Context mContext;
	
	/** call after be created. */
	public void onCreate(Context context) {
	    // Subclasses that override onCreate must call super, or mContext stays null.
	    mContext = context;
	}
	
	/** Notify transaction start */
	public abstract void onStart(CmdPack cmdPack);
	
	/**
	 * This does nothing by default. Override it to react to a failed send.
	 */
	public void onCmdPackSendFailed(CmdPack cmdPack) {
	}
	
	/** Notify a file pack received. */
	public abstract void onReceiveFile(FilePack filePack, boolean isSuccess);
}
