/*
 * URIs for the sport_record table. contentUri uses UriQuery's one-segment form (write=false) and
 * writeContentUri its two-segment form (write=true); BaseColumns adds _id.
 */
package com.landevia.pedometer.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SportRecordColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.galnovik.watch.providers.pedometer/sport_record?write=false");
	public static final Uri writeContentUri = Uri.parse("content://com.galnovik.watch.providers.pedometer/sport_record/write/?write=true");
}
