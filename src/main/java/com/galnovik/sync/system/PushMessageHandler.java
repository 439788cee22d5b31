/*
 * Receives the push-message HTTP response requested by SystemTransaction code 8 and relays a
 * non-empty body unchanged to the sync layer as a SYSTEM code 8 command. Failures and empty bodies
 * are only logged.
 */
package com.galnovik.sync.system;

import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class PushMessageHandler extends TextHttpResponseHandler {
    final SystemTransaction transaction;
    
    PushMessageHandler(SystemTransaction transaction) {
        super();
        this.transaction = transaction;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        Logger.warn("<push> Get message failed, code:" + statusCode + ", result:" + response);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String response) {
    	Logger.debug("Get message success, code:" + statusCode + ", result:" + response);
    	if (TextUtils.isEmpty(response)) {
    	    Logger.error("<push> get message push result is empty.");
    	} else {
    	    CmdPack cmdPack = new CmdPack("SYSTEM", (byte) 8);
            // The raw body goes under tag 3, while the incoming request read its tag and sn values
            // from tags 1 and 2.
            cmdPack.put((byte) 3, response);
    	    SyncManager.getDefault().request(cmdPack);
    	}
    }

}
