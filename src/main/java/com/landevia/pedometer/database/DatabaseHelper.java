/*
 * Creates and migrates the SQLite file pedometer.db, at schema version 1, which holds five tables:
 * user, sport_record, sport_detail_record, person_setting and watch_list. onCreate builds each
 * table and then seeds one default person_setting row. onUpgrade rebuilds the tables inside a
 * transaction when the old version is 1. For any other old version it drops all five tables and
 * calls onCreate again.
 */
package com.landevia.pedometer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(final Context context) {
		// No cursor factory is passed. Raising the last argument above the version stored in the
		// file is what makes the framework call onUpgrade.
		super(context, "pedometer.db", null, 1);
	}

	private static void createWatchListTable(final SQLiteDatabase db) {
		Log.d("PedometerProvider", "Create watch lists table...");
		db.execSQL("CREATE TABLE watch_list (" + "_id INTEGER PRIMARY KEY,"
				+ "uid TEXT," + "sn TEXT" + ")");
	}

	private static void createUserTable(final SQLiteDatabase db) {
		Log.d("PedometerProvider", "Create user table...");
		db.execSQL("CREATE TABLE user (" + "_id INTEGER PRIMARY KEY,"
				+ "sn TEXT," + "status TEXT," + "gender TEXT," + "goal TEXT,"
				+ "height TEXT," + "telphone TEXT," + "weight TEXT,"
				+ "watch_sn TEXT," + "time_stamp TEXT," + "age TEXT" + ")");
	}

	private static void createSportRecordTable(final SQLiteDatabase db) {
		Log.d("PedometerProvider", "Create sport record table...");
		db.execSQL("CREATE TABLE sport_record (" + "_id INTEGER PRIMARY KEY,"
				+ "time_date TEXT," + "step INTEGER," + "distance TEXT,"
				+ "calories TEXT," + "running_step INTEGER,"
				+ "start_time INTEGER," + "end_time INTEGER,"
				+ "time_stamp TEXT," + "watch_sn TEXT," + "sid TEXT,"
				+ "upload_status INTEGER," + "status INTEGER" + ")");
	}

	private static void createSportDetailRecordTable(final SQLiteDatabase db) {
		Log.d("PedometerProvider", "Create sport detail  table...");
		db.execSQL("CREATE TABLE sport_detail_record ("
				+ "_id INTEGER PRIMARY KEY," + "time_date TEXT,"
				+ "sid INTEGER," + "step INTEGER," + "distance FLOAT,"
				+ "calories FLOAT," + "running_step INTEGER,"
				+ "start_time INTEGER," + "end_time INTEGER,"
				+ "time_stamp TEXT," + "upload_status INTEGER,"
				+ "status INTEGER" + ")");
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		Log.d("PedometerProvider", "Creating new pedometer database.");
		createUserTable(db);
		createSportRecordTable(db);
		createSportDetailRecordTable(db);

		// person_setting is created inline, and onUpgrade repeats the same statement, so a column
		// change has to be made in both places.
		db.execSQL("CREATE TABLE person_setting (" + "_id INTEGER PRIMARY KEY,"
				+ "uid TEXT," + "status INTEGER," + "time_stamp TEXT,"
				+ "data_sync TEXT," + "switch_on INTEGER,"
				+ "progress_remind TEXT," + "remind_time TEXT" + ")");

		createWatchListTable(db);

		// Seeds the one default settings row: status 0, the current time in milliseconds as
		// time_stamp, data_sync 600000, switch_on 1, progress_remind 1000 and remind_time 1260.
		// SQLite fills _id with the next rowid and leaves uid NULL.
		db.execSQL("INSERT INTO person_setting (status,time_stamp,data_sync,switch_on,progress_remind,remind_time) VALUES (0,"
				+ System.currentTimeMillis() + ",600000,1,1000,1260" + ")");
		Log.d("Pedometer", "insert default person setting ok.....");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldV,
			final int newV) {
		Log.d("PedometerProvider", "Upgrade pedometer database...");
		try {
			// All statements of the version-1 branch share one transaction. If any execSQL throws,
			// the exception is printed and swallowed, setTransactionSuccessful is skipped, and
			// endTransaction rolls every statement back.
			db.beginTransaction();
			switch (oldV) {
			case 1:
				createUserTable(db);
				createSportRecordTable(db);
				createSportDetailRecordTable(db);
				db.execSQL("CREATE TABLE person_setting ("
						+ "_id INTEGER PRIMARY KEY," + "uid TEXT,"
						+ "status INTEGER," + "time_stamp TEXT,"
						+ "data_sync TEXT," + "switch_on INTEGER,"
						+ "progress_remind TEXT," + "remind_time TEXT" + ")");
				createWatchListTable(db);
				break;
			default:
				break;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// Runs outside the transaction above for every old version except 1. Dropping the tables
		// discards all stored rows; onCreate then rebuilds the schema and the default settings
		// row.
		if (oldV != 1) {
			Log.d("PedometerProvider", "Destroying all old data.");
			db.execSQL("DROP TABLE IF EXISTS user");
			db.execSQL("DROP TABLE IF EXISTS sport_record");
			db.execSQL("DROP TABLE IF EXISTS sport_detail_record");
			db.execSQL("DROP TABLE IF EXISTS person_setting");
			db.execSQL("DROP TABLE IF EXISTS watch_list");
			onCreate(db);
		}
	}
}
