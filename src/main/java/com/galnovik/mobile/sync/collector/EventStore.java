/*
 * Reads and writes recorded events in the logs table through EventDbHelper. add stores a row whose
 * data column holds the event's full JSON from toJson. getAll parses every row back into Event
 * objects, and clear empties the table. Each call opens the database and closes it before
 * returning.
 */
package com.galnovik.mobile.sync.collector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovik.mobile.sync.citydata.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class EventStore {
	private Context context;
	private EventDbHelper dbHelper;

	EventStore(Context context) {
		this.context = context;
		this.dbHelper = new EventDbHelper(this.context);
	}

	private synchronized void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
		}
	}

	private synchronized void closeDatabase(SQLiteDatabase db) {
		try {
			if (db != null && db.isOpen())
				db.close();
		} catch (Exception e) {
		}
	}

	private synchronized SQLiteDatabase getWritableDb() {
		return this.dbHelper.getWritableDatabase();
	}

	final synchronized void clear() {
		SQLiteDatabase db = getWritableDb();
		// Under AUTOINCREMENT, _id values start at 1, so this condition matches every row.
		db.delete("logs", "_id>0", null);
		closeDatabase(db);
	}

	final synchronized void add(String name, Map info) {
		Event event = new Event();
		event.name = name;
		event.info = info;
		SQLiteDatabase db = getWritableDb();
		ContentValues values = new ContentValues();
		values.put("key", event.name);
		// fromJson reads back only c_name and c_info, so the id, time, date and channel stored
		// here are made again when EventProcessor calls toJson.
		values.put("data", event.toJson(this.context).toString());
		db.insert("logs", null, values);
		closeDatabase(db);
	}

	/**
	 * 获取所有Event,解析并转换为可读对象，然后返回
	 */
	final List getAll() {
		ArrayList events = new ArrayList();
		SQLiteDatabase db = getWritableDb();
		Cursor cursor = null;
		try {
			cursor = db.query("logs", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String data = cursor.getString(cursor.getColumnIndex("data"));
				// If a row's text is not valid JSON, the constructor throws to the catch; the loop
				// stops, and the events read so far are returned.
				Event event = Event.fromJson(new JSONObject(data));
				events.add(event);
			}
		} catch (Exception e) {
			Logger.error("Get events list error", e);
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return events;
	}
}
