/*
 * Turns telephony call-state changes into PHONE commands sent through SyncManager while the
 * sync_call_incoming preference is on. It remembers the last state it saw and reacts to
 * transitions, not to single states. Idle to ringing sends code 1 with the caller's contact name
 * or number and a PhoneLocator location. Ringing to idle or off-hook sends code 3. Any other
 * transition is only logged.
 */
package com.galnovik.sync.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

public final class IncomingCallListener extends PhoneStateListener {
    private Context context;
    /**
     * Both start at 0, which is CALL_STATE_IDLE, so a first report of idle counts as no change.
     */
    private int previousCallState = 0;
    private int currentCallState = 0;

    public IncomingCallListener(Context context) {
        this.context = context;
    }

    /**
     * Returns the display name of the first contact matching the number. Returns null when nothing
     * matches or the query fails.
     */
    private String lookupContactName(String number) {
        Logger.debug("Contact: number is:" + number);

        Cursor cursor = null;
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        String projection[] = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };
        ContentResolver resolver = this.context.getContentResolver();

        try {
            String name = null;

            // A null cursor makes moveToFirst throw, and the catch then returns null.
            cursor = resolver.query(lookupUri, projection,
                    null, null, null);

            if (cursor.moveToFirst()) {
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                name = cursor.getString(nameFieldColumnIndex);
            }

            return name;

        } catch (Exception e) {
            return null;

        } finally {
            // Runs on every path, including the early return from the catch.
            if(cursor != null){
                cursor.close();
            }
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // While the preference is off the stored states are not updated, so the next comparison is
        // against the last state recorded before the preference was turned off.
        if (!SyncPreferences.getBoolean(context, "sync_call_incoming")) {
            Logger.info("call in sync state is off, return.");

        }else {
            previousCallState = currentCallState;
            currentCallState = state;
            // A repeated report of the same state, such as the first idle report, sends nothing.
            if (previousCallState == currentCallState) {
                Logger.info("mOld and mNew init, return");

            }else {
                Logger.info("IncomingCall, mOld:" + previousCallState + ", mNew:" + currentCallState);

                if (previousCallState == TelephonyManager.CALL_STATE_IDLE
                        && currentCallState == TelephonyManager.CALL_STATE_RINGING) {
                    String name = this.lookupContactName(incomingNumber);
                    Logger.info("IncomingCall, number:" + incomingNumber + ", name:" + name);

                    PhoneLocator locator = new PhoneLocator(this.context);
                    String location = locator.getLocation(incomingNumber);

                    // The contact name is preferred; an unknown caller is sent as the raw number.
                    String numOrName = !TextUtils.isEmpty(name) ? name : incomingNumber;
                    CmdPack cmdPack = new CmdPack("PHONE", (byte) 1);
                    cmdPack.put((byte) 1, numOrName);
                    // The location is null when PhoneLocator cannot resolve the number.
                    cmdPack.put((byte) 2, location);

                    SyncManager.getDefault().request(cmdPack);

                }else if ((previousCallState == TelephonyManager.CALL_STATE_RINGING
                        && currentCallState == TelephonyManager.CALL_STATE_IDLE)
                        || (previousCallState == TelephonyManager.CALL_STATE_RINGING
                        && currentCallState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                    // Code 3 carries no fields and is sent whether the ringing call was answered
                    // or ended.
                    CmdPack cmdPack = new CmdPack("PHONE", (byte) 3);

                    SyncManager.getDefault().request(cmdPack);

                }else {
                    Logger.info("Outgoing call, or offhook call, do nothing.");
                }
            }
        }
    }
}
