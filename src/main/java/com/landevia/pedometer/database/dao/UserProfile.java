/*
 * Holds one user-profile row as public String fields and moves it to and from the provider's user
 * table. load copies the first row returned into the fields and saves its _id in recordId. update
 * then writes all fields back to that _id, while insert adds a new row from the same fields. Each
 * method catches any exception and prints it instead of throwing, and reports the outcome through
 * its return value.
 */
package com.landevia.pedometer.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.landevia.pedometer.database.UserColumns;

import java.io.Serializable;

/**
 * 用户信息的DAO类.
 */
public final class UserProfile implements Serializable {

    public String recordId;
    public String timeStamp;
    public String weight;
    public String telephone;
    public String gender;
    public String height;
    public String serialNumber;
    public String status; //用户的状态
    public String watchSn;
    public String age;
    public String goal;



    /**
     * Taken from the Context in the constructor, it is used by all three methods.
     */
    private ContentResolver resolver;

    public UserProfile(final Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 插入新的记录.始终返回 false
     */
    public final boolean insert() {
        // Any exception from building the values or inserting is caught and printed, so callers
        // cannot tell success from failure.
        try {
            Log.d("Pedometer", "will insert user....");
            final ContentValues cvs = new ContentValues();
            cvs.put("sn", serialNumber);
            cvs.put("weight", weight);
            cvs.put("age", age);
            cvs.put("status", status);
            cvs.put("height", height);
            cvs.put("goal", goal);
            cvs.put("gender", gender);
            cvs.put("telphone", telephone);
            cvs.put("time_stamp", timeStamp);
            cvs.put("watch_sn", watchSn);
            // The column keys here, including "telphone", must match those used in update and
            // load.
            resolver.insert(UserColumns.contentUri, cvs);
            Log.d("Pedometer", "will insert user ok....");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 更新用户信息.
     */
    public final int update() {
        try {
            Log.d("Pedometer", "will update user...." + "the user height is" + height);
            final ContentValues cvs = new ContentValues();
            cvs.put("sn", serialNumber);
            cvs.put("weight", weight);
            cvs.put("age", age);
            cvs.put("status", status);
            cvs.put("height", height);
            cvs.put("goal", goal);
            cvs.put("gender", gender);
            cvs.put("telphone", telephone);
            cvs.put("time_stamp", timeStamp);
            cvs.put("watch_sn", watchSn);
            // recordId comes from load. If no load found a row, the update matches nothing and
            // returns 0.
            final String[] args = {String.valueOf(recordId)};
            // The returned count is the number of rows changed, so 1 is expected when the _id
            // exists.
            final int ret = resolver.update(UserColumns.contentUri, cvs,
                    BaseColumns._ID + " = ?", args);
            Log.d("Pedometer", "will update user ok...." + ret + "update the _id" + recordId);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 sets an exception apart from the count of 0 rows.
            return -1;
        }

    }

    /**
     * 获取当前用户信息并填充于当前对象.
     */
    public final int load() {
        // The result is 1 when a row was loaded, 0 when there was no cursor or no row (fields
        // unchanged), and -1 on an exception.
        int ret = 0;
        final Cursor cursor;
        try {
            cursor = resolver.query(UserColumns.contentUri, null, null, null,
                    null);
            // With no ordering given, only the first row the provider returns is used.
            if (cursor != null && cursor.moveToFirst()) {
                serialNumber = cursor.getString(cursor.getColumnIndexOrThrow("sn"));
                age = cursor.getString(cursor.getColumnIndexOrThrow("age"));
                gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                goal = cursor.getString(cursor.getColumnIndexOrThrow("goal"));
                status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                recordId = cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                weight = cursor.getString(cursor.getColumnIndexOrThrow("weight"));
                height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                timeStamp = cursor.getString(cursor.getColumnIndexOrThrow("time_stamp"));
                telephone = cursor.getString(cursor.getColumnIndexOrThrow("telphone"));
                watchSn = cursor.getString(cursor.getColumnIndexOrThrow("watch_sn"));
                ret = 1;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the exception comes after the query, the cursor is not closed here.
            ret = -1;
        }

        return ret;
    }
}
