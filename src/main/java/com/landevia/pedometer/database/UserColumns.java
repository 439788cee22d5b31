/*
 * URIs for the user table. contentUri uses UriQuery's one-segment form (write=false) and
 * writeContentUri its two-segment form (write=true).
 */
package com.landevia.pedometer.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UserColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.galnovik.watch.providers.pedometer/user?write=false");
	public static final Uri writeContentUri = Uri.parse("content://com.galnovik.watch.providers.pedometer/user/write/?write=true");
}
