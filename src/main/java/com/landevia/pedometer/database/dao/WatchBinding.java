/*
 * Stores the link between a watch serial number and a user row in the provider's watch-list table.
 * saveBinding looks the serial number up. If a row exists, it reloads this object from that row
 * and writes it back by _id. If not, it inserts the current recordId, userId and serialNumber as a
 * new row.
 */
package com.landevia.pedometer.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.landevia.pedometer.database.WatchListColumns;

/**
 * 用户与手表的绑定信息.
 */
public final class WatchBinding {
    public String recordId;      // _id 保存到 DB里面的 _id
    public String createTime; //    创建时间
    public String userId;
    public String serialNumber;
    private ContentResolver resolver;

    /**
     * This builds a holder without a resolver, so saveBinding cannot be called on it.
     */
    public WatchBinding() {

    }

    public WatchBinding(final Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Unlike the other classes here, _id is included, so an insert passes whatever recordId
     * currently holds.
     */
    private ContentValues buildValues() {
        final ContentValues cvs = new ContentValues();
        cvs.put(BaseColumns._ID, recordId);
        cvs.put("uid", userId);
        cvs.put("sn", serialNumber);
        return cvs;
    }

    /**
     * 保存绑定信息: 已有该手表的记录则更新，否则插入.
     */
    public final void saveBinding(final String sn) {
        serialNumber = sn;
        // Only the first row with this serial number is used if several exist.
        final Cursor cursor = resolver.query(WatchListColumns.contentUri, null,
                "sn = ? ", new String[]{sn}, null);
        boolean exists = false;
        if (cursor != null && cursor.moveToFirst()) {
            // On a match, the fields are replaced from the stored row, dropping any values the
            // caller set before.
            recordId = cursor.getString(cursor
                    .getColumnIndexOrThrow(BaseColumns._ID));
            userId = cursor.getString(cursor
                    .getColumnIndexOrThrow("uid"));
            serialNumber = cursor.getString(cursor
                    .getColumnIndexOrThrow("sn"));
            exists = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        // On a match, the update writes back the values just read, with the same _id, uid and sn.
        if (exists) {
            final ContentValues contentValues = buildValues();

            final String[] args = {String.valueOf(recordId)};
            resolver.update(WatchListColumns.contentUri, contentValues,
                    BaseColumns._ID + " = ?", args);
        } else {
            // userId and recordId come from the caller here, since no stored row replaced them.
            final ContentValues contentValues = buildValues();
            resolver.insert(WatchListColumns.contentUri, contentValues);
        }
    }
}
