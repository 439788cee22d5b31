/*
 * Serves the pedometer tables through the ContentProvider interface. Each operation first turns
 * the URI and any selection into a table name and WHERE clause with UriQuery. It then runs that on
 * the writable database of the DatabaseHelper made in onCreate. Writes that change rows call
 * notifyChange, so cursors returned by query, which register for their URI, can reload.
 */
package com.landevia.pedometer.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class PedometerProvider extends ContentProvider {
	private DatabaseHelper dbHelper;

	private void notifyUriChanged(final Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public int delete(final Uri uri, final String selection,
			final String[] selectionArgs) {
		final UriQuery q = new UriQuery(uri, selection, selectionArgs);
		final int count = dbHelper.getWritableDatabase().delete(q.tableName,
				q.selection, q.selectionArgs);
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}

	@Override
	public String getType(final Uri uri) {
		final UriQuery q = new UriQuery(uri, null, null);
		// A URI ending in a numeric id gets the selection "_id=N" from UriQuery, which gives an
		// item type; otherwise the selection stays null and a dir type is returned. For example,
		// .../user?write=false gives vnd.android.cursor.dir/user, and .../user/7?write=false gives
		// vnd.android.cursor.item/user.
		return TextUtils.isEmpty(q.selection) ? "vnd.android.cursor.dir/"
				+ q.tableName : "vnd.android.cursor.item/" + q.tableName;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		// The one-argument UriQuery throws for a URI that carries a row id, so an insert must
		// target a whole table.
		final UriQuery q = new UriQuery(uri);
		final long rowId = dbHelper.getWritableDatabase().insert(q.tableName,
				null, values);
		// SQLiteDatabase.insert returns -1 on failure; then null is returned and nothing is
		// notified. On success the id is appended to the path: row 5 inserted through
		// .../user?write=false yields .../user/5?write=false, which UriQuery later reads as a
		// single row.
		if (rowId > 0) {
			final Uri ret = ContentUris.withAppendedId(uri, rowId);
			notifyUriChanged(ret);
			return ret;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		final UriQuery q = new UriQuery(uri, selection, selectionArgs);
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(q.tableName);
		final Cursor c = builder.query(dbHelper.getWritableDatabase(),
				projection, q.selection, q.selectionArgs, null, null, sortOrder);
		// Registers the cursor for this URI so that notifyChange calls made by insert, update or
		// delete can tell it to reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		final UriQuery q = new UriQuery(uri, selection, selectionArgs);
		final int count = dbHelper.getWritableDatabase().update(q.tableName,
				values, q.selection, q.selectionArgs);
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}
}
