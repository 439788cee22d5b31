/*
 * Handles incoming PHONE commands. Code 4 ends the current call through TelecomManager. Any other
 * code, and any received file, is ignored.
 */
package com.galnovik.sync.phone;

import android.content.Context;
import android.telecom.TelecomManager;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

public final class PhoneTransaction extends Transaction {
    @Override
    public void onReceiveFile(FilePack filePack, boolean success) {
    }

    @Override
    public void onStart(CmdPack cmdPack) {
        switch (cmdPack.getCode()) {
            case 4:
                // ends the ringing call through TelecomManager
                try {
                    // mContext is inherited from the Transaction base class.
                    TelecomManager telecom = (TelecomManager) mContext
                            .getSystemService(Context.TELECOM_SERVICE);
                    // Any failure, such as a denied permission, is only logged.
                    telecom.endCall();

                    Logger.debug("endCall ........");

                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
                break;
        }
    }
}
