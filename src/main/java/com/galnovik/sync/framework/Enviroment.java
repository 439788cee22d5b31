/*
 * Singleton base for the device-specific side of binding. A subclass, made once through
 * EnviromentCallback, builds the bind request and response packs, handles the peer's packs, and
 * reports both versions and whether this device is a watch. getDefault throws until init has run.
 */
package com.galnovik.sync.framework;

import android.content.Context;

import com.galnovik.sync.framework.data.GattPack;
import com.galnovik.sync.framework.data.Pack;

public abstract class Enviroment {

	public interface EnviromentCallback
	{

		public abstract Enviroment createEnviroment();
	}

	private static Enviroment mInstance = null;

	public static Enviroment getDefault() {
		if (mInstance == null) {
			throw new NullPointerException("Enviroment must be inited before getDefault().");
		}
		return mInstance;
	}

	/**
	 * Only the first call's callback is used; later calls log a warning and return the existing
	 * instance.
	 */
	public static Enviroment init(final EnviromentCallback callback) {
		if (mInstance == null) {
			mInstance = callback.createEnviroment();
			Dump.d("fw", "Create Enviroment");
		} else {
			Dump.w("fw", "Enviroment already exists.");
		}
		return mInstance;
	}

	protected final Context mContext;

	protected Enviroment(final Context context) {
		mContext = context;
	}

	public abstract GattPack buildBindRequest();

	public abstract GattPack buildBindResponse(boolean accepted);

	public abstract int getLocalVersion();

	public abstract int getRemoteVersion();

	public abstract boolean isWatch();

	public abstract boolean processBindRequest(Pack pack);

	public abstract boolean processBindRsponse(Pack pack);

}
