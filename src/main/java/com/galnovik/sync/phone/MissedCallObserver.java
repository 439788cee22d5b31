/*
 * Watches the call log and, while the sync_call_missed preference is on, sends the newest unread
 * missed call as a PHONE command with code 2 through SyncManager. After sending, it sets NEW to 0
 * on that row so the call no longer matches the query. Each change notification handles at most
 * one call, the most recent by date.
 */
package com.galnovik.sync.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

public final class MissedCallObserver extends ContentObserver {
    private Context context;
    /**
     * Projection used for the missed-call query below.
     */
    private static final String[] missedCallColumns = new String[] {
        CallLog.Calls._ID,
        CallLog.Calls.NUMBER,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.DATE,
        CallLog.Calls.TYPE,
        CallLog.Calls.NEW
    };

    public MissedCallObserver(Context context) {
        // The Handler binds to the constructing thread's Looper and onChange is delivered there,
        // so construction must happen on a thread that has one.
        super(new Handler());
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!SyncPreferences.getBoolean(this.context, "sync_call_missed")) {
            Logger.info("call missed in notify state is off, return.");

        }else {
            String findMissed[] = null;
            // TYPE "3" is CallLog.Calls.MISSED_TYPE and NEW "1" selects entries not yet marked as
            // seen.
            String where = CallLog.Calls.TYPE + "=? and " + CallLog.Calls.NEW + "=?";
            findMissed = new String[2];
            findMissed[0] = "3";
            findMissed[1] = "1";
            ContentResolver cr = this.context.getContentResolver();
            // Sorting with "date DESC" puts the newest missed call first, and only that row is
            // read.
            Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, missedCallColumns, where, findMissed, "date DESC");

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

                Logger.info("missed call, id:" + id + ", number:" + number + ", name:" + name);

                CmdPack cmdPack = new CmdPack("PHONE", (byte) 2);
                // Field keys: 1 is the row id, 3 the number, 2 the cached name and 4 the call time
                // in milliseconds.
                cmdPack.put((byte) 1, id);
                cmdPack.put((byte) 3, number);
                cmdPack.put((byte) 2, name);
                cmdPack.put((byte) 4, date);
                SyncManager.getDefault().request(cmdPack);

                ContentValues cv = new ContentValues();
                cv.put(CallLog.Calls.NEW, 0);
                String[] arg = new String[] { id + "" };
                // Marking the row as seen keeps later change notifications, including any caused
                // by this update, from sending the same call again.
                cr.update(CallLog.Calls.CONTENT_URI, cv, "_id=?", arg);
            }

            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
