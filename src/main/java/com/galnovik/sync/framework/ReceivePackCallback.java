/*
 * Callback for code that is handed received packs one at a time.
 */
package com.galnovik.sync.framework;

import com.galnovik.sync.framework.data.Pack;

public interface ReceivePackCallback {
	void onReceivePack(Pack pack);
}
