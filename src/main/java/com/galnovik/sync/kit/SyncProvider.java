/*
 * Content provider that reports sync status to other apps. A query on the connection_state or
 * support_state path returns a cursor with one row and one column holding 1 or 0. Every other URI,
 * and every insert, update, delete or type request, yields null or 0.
 */
package com.galnovik.sync.kit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.galnovik.sync.framework.SyncManager;

public class SyncProvider extends ContentProvider {

    private static final String AUTHORITY = "com.galnovik.sync.kit.provider";

    private static final String COL_CONNECTION_STATE = "connection_state";
    private static final String COL_SUPPORT_STATE = "support_state";
    private static final int CODE_CONNECTION_STATE = 1;
    private static final int CODE_SUPPORT_STATE = 2;

    private UriMatcher mUriMatcher;

    @Override
    public boolean onCreate() {

        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A path of connection_state maps to code 1 and support_state to code 2; anything else
        // stays NO_MATCH, which is -1.
        mUriMatcher.addURI(AUTHORITY, COL_CONNECTION_STATE, CODE_CONNECTION_STATE);
        mUriMatcher.addURI(AUTHORITY, COL_SUPPORT_STATE, CODE_SUPPORT_STATE);
        return true;
    }

    private Cursor processIsConnected() {

        MatrixCursor cursor = new MatrixCursor(new String[]{COL_CONNECTION_STATE});
        // The flag is stored as an int because a cursor column holds no boolean, so connected
        // gives 1.
        int connected = SyncManager.isConnect() ? 1 : 0;
        cursor.addRow(new Object[]{connected});
        return cursor;
    }

    private Cursor processIsSupport() {

        MatrixCursor cursor = new MatrixCursor(new String[]{COL_SUPPORT_STATE});
        // Support depends on whether SyncManager has a locked address, not on the live connection.
        int supported = SyncManager.getDefault().hasLockedAddress() ? 1 : 0;
        cursor.addRow(new Object[]{supported});
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Projection, selection and sort order are ignored, because the matched path fixes the
        // column set.
        int code = mUriMatcher.match(uri);
        Cursor cursor = null;
        switch (code) {
            case CODE_CONNECTION_STATE:
                cursor = processIsConnected();
                break;
            case CODE_SUPPORT_STATE:
                cursor = processIsSupport();
                break;
            // An unmatched URI returns a null cursor rather than throwing.
            default:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
