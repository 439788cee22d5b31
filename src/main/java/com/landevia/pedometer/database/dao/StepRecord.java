/*
 * Maps daily step-summary rows in the provider's sport-record table to and from this object's
 * public fields. loadByDate fills this object from the first row of one date, or resets it when
 * there is none, and update writes the fields back to the row whose _id that load stored. insert
 * adds a new row from the current fields, and latestTimeStamp reports the highest time_stamp
 * stored. listByDate returns separate StepRecord holders for every row on or after a date.
 */
package com.landevia.pedometer.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.landevia.pedometer.database.SportRecordColumns;

import java.io.Serializable;
import java.util.ArrayList;

public final class StepRecord implements Serializable {

    public String recordId;
    public String timeDate;
    public int status;
    public String watchSn;
    public String timeStamp;
    public int step;
    public int calories;
    public float distance;
    public int runningStep;
    public String startTime;
    public String endTime;
    public String sessionId;
    public int uploadStatus;

    /**
     * It stays null for objects made by the no-argument constructor, which serve only as data
     * holders in listByDate results.
     */
    private ContentResolver resolver;

    /**
     * Objects built this way have no resolver, so calling any provider method on them fails.
     */
    public StepRecord() {
    }

    public StepRecord(final Context context) {
        resolver = context.getContentResolver();
    }


    /**
     * Rows are sorted by time_stamp from highest to lowest, so only the first row needs reading.
     */
    public final String latestTimeStamp() {
        final Cursor cursor = resolver.query(SportRecordColumns.contentUri, null,
                null, null, "time_stamp DESC ");
        boolean ret = false;
        if (cursor != null) {
            ret = cursor.moveToFirst();
        }
        // This empty string is the result when the cursor is null or the table has no rows.
        String sendStamp = "";
        if (ret) {
            sendStamp = cursor.getString(cursor
                    .getColumnIndexOrThrow("time_stamp"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return sendStamp;
    }


    /**
     * The >= selection returns every row whose time_date is not less than sDate, not just that one
     * date, so the list can span many days.
     */
    public final ArrayList listByDate(final String sDate) {
        final String[] args = {sDate};
        final Cursor cursor = resolver.query(SportRecordColumns.contentUri, null,
                "time_date >= ? ", args, null);
        // The list stays empty, never null, when there is no cursor or no matching row.
        final ArrayList result = new ArrayList();
        if (cursor != null) {
            boolean ret = cursor.moveToFirst();
            while (ret && !cursor.isAfterLast()) {
                final StepRecord step = new StepRecord();
                step.recordId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                step.step = cursor.getInt(cursor.getColumnIndexOrThrow("step"));
                step.calories = cursor.getInt(cursor
                        .getColumnIndexOrThrow("calories"));

                step.runningStep = cursor.getInt(cursor
                        .getColumnIndexOrThrow("running_step"));

                step.startTime = cursor.getString(cursor
                        .getColumnIndexOrThrow("start_time"));

                step.endTime = cursor.getString(cursor
                        .getColumnIndexOrThrow("end_time"));
                step.distance = cursor.getFloat(cursor
                        .getColumnIndexOrThrow("distance"));

                step.timeDate = cursor.getString(cursor
                        .getColumnIndexOrThrow("time_date"));

                step.status = cursor.getInt(cursor
                        .getColumnIndexOrThrow("status"));

                step.watchSn = cursor.getString(cursor
                        .getColumnIndexOrThrow("watch_sn"));

                step.timeStamp = cursor.getString(cursor
                        .getColumnIndexOrThrow("time_stamp"));
                step.sessionId = cursor.getString(cursor
                        .getColumnIndexOrThrow("sid"));

                step.uploadStatus = cursor.getInt(cursor
                        .getColumnIndexOrThrow("upload_status"));

                result.add(step);

                ret = cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 插入一条记录.
     */
    public final void insert() {
        // _id is left out, so the provider assigns it. recordId is not updated, and the Uri from
        // insert is not kept.
        final ContentValues cvs = new ContentValues();
        cvs.put("calories", calories);
        cvs.put("step", step);
        cvs.put("distance", distance);
        cvs.put("running_step", runningStep);
        cvs.put("start_time", startTime);
        cvs.put("end_time", endTime);
        cvs.put("time_date", timeDate);
        cvs.put("status", status);
        cvs.put("time_stamp", timeStamp);
        cvs.put("sid", sessionId);
        cvs.put("upload_status", uploadStatus);
        resolver.insert(SportRecordColumns.contentUri, cvs);
    }

    /**
     * This fills this object in place from the first row for exactly that date and returns whether
     * one existed.
     */
    public final boolean loadByDate(final String sDate) {
        final String[] args = {sDate};
        final Cursor cursor = resolver.query(SportRecordColumns.contentUri, null,
                "time_date = ? ", args, null);
        boolean ret = false;
        if (cursor != null) {
            ret = cursor.moveToFirst();
        }
        // Only the first row is read if several rows share the date.
        if (ret) {
            recordId = cursor.getString(cursor
                    .getColumnIndexOrThrow("_id"));
            step = cursor.getInt(cursor
                    .getColumnIndexOrThrow("step"));
            calories = cursor.getInt(cursor
                    .getColumnIndexOrThrow("calories"));
            runningStep = cursor.getInt(cursor
                    .getColumnIndexOrThrow("running_step"));
            startTime = cursor.getString(cursor
                    .getColumnIndexOrThrow("start_time"));
            endTime = cursor.getString(cursor
                    .getColumnIndexOrThrow("end_time"));
            distance = cursor.getFloat(cursor
                    .getColumnIndexOrThrow("distance"));
            timeDate = cursor.getString(cursor
                    .getColumnIndexOrThrow("time_date"));
            status = cursor.getInt(cursor
                    .getColumnIndexOrThrow("status"));
            sessionId = cursor.getString(cursor
                    .getColumnIndexOrThrow("sid"));
            timeStamp = cursor.getString(cursor
                    .getColumnIndexOrThrow("time_stamp"));

            uploadStatus = cursor.getInt(cursor
                    .getColumnIndexOrThrow("upload_status"));
        } else {
            // With no row, the fields listed here are reset to empty or zero, so a following
            // insert starts from blank values.
            recordId = "";
            step = 0;
            calories = 0;
            runningStep = 0;
            startTime = "";
            endTime = "";
            distance = 0;
            timeDate = "";
            status = 0;
            sessionId = "";
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * The columns written are the same ones insert writes, and _id is left unchanged.
     */
    public final void update() {
        final ContentValues cvs = new ContentValues();
        cvs.put("calories", calories);
        cvs.put("step", step);
        cvs.put("distance", distance);
        cvs.put("running_step", runningStep);
        cvs.put("start_time", startTime);
        cvs.put("end_time", endTime);
        cvs.put("time_date", timeDate);
        cvs.put("status", status);
        cvs.put("time_stamp", timeStamp);
        cvs.put("sid", sessionId);
        cvs.put("upload_status", uploadStatus);

        // recordId must hold the _id set by a successful loadByDate. If loadByDate found nothing,
        // it was set to an empty string, so no row matches.
        final String[] args = {recordId};
        resolver.update(SportRecordColumns.contentUri, cvs,
                "_id =? ", args);
    }
}
