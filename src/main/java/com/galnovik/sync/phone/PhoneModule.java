/*
 * Registers the "PHONE" sync module and gives it a new PhoneTransaction for each transaction.
 * Unless the device is a watch, onCreate attaches an IncomingCallListener to call-state changes
 * and a MissedCallObserver to the call log. Each onCreate call registers a new pair, and
 * onCleanBind does nothing.
 */
package com.galnovik.sync.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Transaction;

public final class PhoneModule extends Module {
    public PhoneModule() {
        super("PHONE");
    }

    @Override
    public Transaction createTransaction() {
        return new PhoneTransaction();
    }

    @Override
    public void onCleanBind(Context context) {

    }

    @Override
    public void onCreate(Context context) {
        if (!Enviroment.getDefault().isWatch()) {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // TelephonyManager reports the current call state right after listen, and
            // IncomingCallListener ignores that report when the state is idle.
            telephony.listen(new IncomingCallListener(context),
                    PhoneStateListener.LISTEN_CALL_STATE);

            MissedCallObserver callObserver = new MissedCallObserver(context);
            ContentResolver resolver = context.getContentResolver();
            // With notifyForDescendants false, only changes that the provider reports for the call
            // log URI itself reach onChange.
            resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, callObserver);

            Logger.info("listen phone state, register calllog observer.");
        }
    }
}
