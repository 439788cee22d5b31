/*
 * Registers the "INPUT" module, which creates an InputTransaction for each transaction and does
 * nothing in its create and clean-bind hooks.
 */
package com.galnovik.sync.input;

import android.content.Context;

import com.galnovik.sync.framework.data.Transaction;

public final class InputModule extends com.galnovik.sync.framework.data.Module {

	public InputModule() {
		super("INPUT");
	}

	@Override
	public final Transaction createTransaction() {
		return new InputTransaction();
	}

	@Override
	public final void onCleanBind(Context context) {

	}

	@Override
	public final void onCreate(Context context) {
	}

}
