package com.galnovik.sync.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

import java.lang.reflect.Method;

/**
 * Handles PHONE commands from the peer. Only code 4 is acted on; all other codes are ignored.
 */
public final class PhoneTransaction extends Transaction {
    @Override
    public void onReceiveFile(FilePack filePack, boolean thisRound) {
    }

    @Override
    public void onStart(CmdPack cmdPack) {
        switch (cmdPack.getCode()) {
            case 4:
                // ends the ringing call through the hidden ITelephony interface
                try {
                    TelephonyManager telephony = (TelephonyManager) mContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    Class<TelephonyManager> clazz = TelephonyManager.class;
                    // getITelephony is not public, so it is reached through reflection. Any
                    // failure, such as a missing method or a denied permission, is only logged.
                    Method m = clazz.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    ITelephony telephonyService = (ITelephony) m.invoke(telephony);
                    telephonyService.endCall();

                    Logger.debug("endCall ........");

                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
                break;
        }
    }
}
