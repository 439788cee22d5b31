/*
 * Keeps one reminder-settings row in memory and writes it back through the app's content provider.
 * load copies the first row the provider returns into the public fields and saves its _id in
 * recordId. updateTimeStamp and updateToNow then set timeStamp and write every field back to the
 * row matching that _id, so load (or some other setting of recordId) has to come first.
 */
package com.landevia.pedometer.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.landevia.pedometer.database.PersonSettingColumns;

/**
 * 记录提示信息.
 */
public final class RemindConfig {

    public String recordId;
    public String timeStamp;
    public String userId;
    public int switchOn;
    public String progressRemind;
    public String remindTime;
    public String dataSync;
    public int status;
    /**
     * Taken from the Context in the constructor, it is the only route to the provider, which every
     * query and update goes through.
     */
    private ContentResolver resolver;

    public RemindConfig(final Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * _id is left out, so an update rewrites all seven data columns but never changes the row's
     * key.
     */
    private ContentValues buildValues() {
        ContentValues values = new ContentValues();
        values.put("time_stamp", timeStamp);
        values.put("uid", userId);
        values.put("switch_on", switchOn);
        values.put("progress_remind", progressRemind);
        values.put("remind_time", remindTime);
        values.put("data_sync", dataSync);
        values.put("status", status);
        return values;
    }

    /**
     * 刷新时间戳
     */
    public final void updateTimeStamp(final String longTimeSp) {
        // The given text is stored as it is. Prefixing an empty string only turns a null argument
        // into the text "null".
        timeStamp = "" + longTimeSp;
        final ContentValues contentValues = buildValues();

        // recordId is the _id saved by load, so the update touches that one row; if it matches no
        // row, nothing is written.
        final String[] args = {String.valueOf(recordId)};
        resolver.update(PersonSettingColumns.contentUri, contentValues,
                BaseColumns._ID + " = ?", args);
    }

    /**
     * 加载第一条信息.
     */
    public final boolean load() {
        // There is no selection or sort order, so "first" means whichever row the provider returns
        // first.
        final Cursor cursor = resolver.query(PersonSettingColumns.contentUri, null,
                null, null, null);
        boolean ret = false;
        if (cursor != null) {
            // A cursor with no rows gives false here, and then the fields keep their previous
            // values.
            ret = cursor.moveToFirst();
        }
        if (ret) {
            recordId = cursor.getString(cursor
                    .getColumnIndexOrThrow(BaseColumns._ID));
            timeStamp = cursor.getString(cursor
                    .getColumnIndexOrThrow("time_stamp"));
            status = cursor.getInt(cursor
                    .getColumnIndexOrThrow("status"));
            dataSync = cursor.getString(cursor
                    .getColumnIndexOrThrow("data_sync"));
            remindTime = cursor.getString(cursor
                    .getColumnIndexOrThrow("remind_time"));
            progressRemind = cursor.getString(cursor
                    .getColumnIndexOrThrow("progress_remind"));
            switchOn = cursor.getInt(cursor
                    .getColumnIndexOrThrow("switch_on"));
            userId = cursor.getString(cursor
                    .getColumnIndexOrThrow("uid"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * 刷新时间戳
     */
    public final void updateToNow() {
        // The clock is read in milliseconds, so for example 90061000 is stored as the text
        // "90061000".
        timeStamp = "" + System.currentTimeMillis();
        final ContentValues contentValues = buildValues();

        final String[] args = {String.valueOf(recordId)};
        resolver.update(PersonSettingColumns.contentUri, contentValues,
                BaseColumns._ID + " = ?", args);
    }
}
