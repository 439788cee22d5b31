/*
 * Registers the WEATHER module with no setup or clean-bind work; each createTransaction call
 * returns a new WeatherTransaction, which handles the weather query commands.
 */
package com.galnovik.sync.weather;

import android.content.Context;

import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Transaction;

public final class WeatherModule extends Module {

    @Override
    public final void onCreate(Context context) {
        // do nothing
    }

	@Override
    public final void onCleanBind(Context context) {
        // do nothing
    }

    @Override
    public final Transaction createTransaction() {
        return new WeatherTransaction();
    }

	public WeatherModule() {
	    super("WEATHER");
	}
}
