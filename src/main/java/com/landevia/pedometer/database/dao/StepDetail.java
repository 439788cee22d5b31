/*
 * Maps per-session step rows from the provider's sport-detail table to and from this object's
 * public fields. The two exists methods run a three-column equality query through fillFromQuery,
 * which fills this object from the first match and reports whether there was one. The caller can
 * then call update, which writes the row back by the recordId it loaded, or insert, which adds a
 * new row when there was no match. listByDate builds a fresh StepDetail for each row of one date
 * instead of filling this one.
 */
package com.landevia.pedometer.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.landevia.pedometer.database.SportDetailRecordColumns;

import java.io.Serializable;
import java.util.ArrayList;

public final class StepDetail implements Serializable {

    public String recordId;
    public String timeDate;
    public int status;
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
     * Both stay null on objects made by the no-argument constructor, so such objects can only
     * carry data and must not call the query or write methods.
     */
    private ContentResolver resolver;
    private Context context;

    /**
     * Used by listByDate for plain result holders that never talk to the provider.
     */
    public StepDetail() {
    }

    public StepDetail(final Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * 根据条件查询并填充当前对象字段，返回是否有数据.
     */
    private boolean fillFromQuery(final String where, final String[] args) {
        // Only the first matching row is read. If several rows share the same where values, the
        // rest are ignored.
        final Cursor cursor = resolver.query(SportDetailRecordColumns.contentUri,
                null, where, args, null);
        boolean found = false;
        // On no match, every field keeps its earlier value, so a caller must check the returned
        // flag before trusting them.
        if (cursor != null && cursor.moveToFirst()) {
            found = true;
            recordId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            step = cursor.getInt(cursor.getColumnIndexOrThrow("step"));
            calories = cursor.getInt(cursor.getColumnIndexOrThrow("calories"));
            runningStep = cursor.getInt(cursor.getColumnIndexOrThrow("running_step"));
            startTime = cursor.getString(cursor.getColumnIndexOrThrow("start_time"));
            endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));
            distance = cursor.getFloat(cursor.getColumnIndexOrThrow("distance"));
            timeDate = cursor.getString(cursor.getColumnIndexOrThrow("time_date"));
            status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
            timeStamp = cursor.getString(cursor.getColumnIndexOrThrow("time_stamp"));
            uploadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("upload_status"));
        }

        // The cursor is closed on both paths, including an empty result.
        if (cursor != null) {
            cursor.close();
        }

        return found;
    }

    /**
     * recordId (_id) is not put, so the provider assigns _id on insert, and update cannot change
     * it.
     */
    private ContentValues buildValues() {
        final ContentValues cvs = new ContentValues();
        cvs.put("calories", calories);
        cvs.put("step", step);
        cvs.put("distance", distance);
        cvs.put("running_step", runningStep);
        cvs.put("start_time", startTime);
        cvs.put("end_time", endTime);
        cvs.put("time_date", timeDate);
        cvs.put("status", status);
        cvs.put("sid", sessionId);
        cvs.put("time_stamp", timeStamp);
        cvs.put("upload_status", uploadStatus);
        return cvs;
    }

    /**
     * The list is a raw ArrayList of StepDetail. If there is no cursor or no row, it comes back
     * empty rather than null.
     */
    public final ArrayList listByDate(final String sDate) {
        final ArrayList result = new ArrayList();
        final String[] args = {sDate};
        final Cursor cursor = resolver.query(SportDetailRecordColumns.contentUri, null,
                "time_date =? ", args, null);
        if (cursor != null) {
            boolean ret = cursor.moveToFirst();
            // moveToNext returns false past the last row, which ends the loop, and the isAfterLast
            // check guards the same edge.
            while (ret && !cursor.isAfterLast()) {

                // A new object for each row keeps the list entries independent of this object and
                // of each other.
                final StepDetail step = new StepDetail();
                step.recordId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                step.step = cursor.getInt(cursor.getColumnIndexOrThrow("step"));
                step.calories = cursor.getInt(cursor.getColumnIndexOrThrow("calories"));
                step.runningStep = cursor.getInt(cursor.getColumnIndexOrThrow("running_step"));

                step.startTime = cursor.getString(cursor.getColumnIndexOrThrow("start_time"));
                step.endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));
                step.distance = cursor.getFloat(cursor.getColumnIndexOrThrow("distance"));
                step.timeDate = cursor.getString(cursor.getColumnIndexOrThrow("time_date"));
                step.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                step.sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
                step.timeStamp = cursor.getString(cursor.getColumnIndexOrThrow("time_stamp"));
                result.add(step);
                Log.d("Pedometer", "the sid is" + step.sessionId + "the step" + step.step);
                ret = cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Logs the row count, which is 0 when the date matched nothing.
        Log.d("Pedometer", "the count is" + result.size());
        return result;
    }

    /**
     * 插入一条记录.
     */
    public final boolean insert() {
        final ContentValues cvs = buildValues();
        // A null Uri from the provider is reported as false. No id is copied back into recordId.
        final Uri uri = resolver.insert(SportDetailRecordColumns.contentUri, cvs);
        return null != uri;
    }

    /**
     * 通过session查找当前纪录.
     *
     * @param sessionId session id
     * @param sTime     开始时间
     * @param eTime     结束时间
     */
    public final boolean existsBySession(final String sessionId, final String sTime, final String eTime) {
        final String[] args = {sessionId, sTime, eTime};
        // For example, a session "s1" with a given start and end counts as existing only when all
        // three columns match exactly.
        return fillFromQuery(
                "sid = ? AND start_time =? AND end_time =? ", args);
    }

    public final void update() {
        final ContentValues cvs = buildValues();
        // recordId must already hold the row's _id, usually set by one of the exists methods.
        // Otherwise no row matches.
        final String[] args = {recordId};
        resolver.update(SportDetailRecordColumns.contentUri, cvs,
                "_id =? ", args);
    }

    public final boolean existsByDateAndRange(final String sDate,
                                              final String sTime, final String eTime) {
        final String[] args = {sDate, sTime, eTime};
        // The match uses the date instead of the session id, and the start and end times are
        // compared in the same way as above.
        return fillFromQuery(
                "time_date = ? AND start_time =? AND end_time =? ", args);
    }

}
