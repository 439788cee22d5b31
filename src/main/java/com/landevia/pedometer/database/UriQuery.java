/*
 * Turns a provider URI into a table name plus a WHERE clause and its arguments. When the write
 * query parameter is present and not "false", a table URI has two path segments, as in
 * .../sport_record/write/?write=true; otherwise it has one, as in .../sport_record?write=false.
 * One extra segment is read as a row id. Any other segment count, or a first segment missing from
 * TABLES, throws IllegalArgumentException.
 */
package com.landevia.pedometer.database;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class UriQuery
{
  /**
   * Must list the same five tables that DatabaseHelper creates, because the first path segment is
   * accepted only if it appears here.
   */
  private static final Set<String> TABLES = new HashSet<String>(Arrays.asList(
      "user", "sport_record", "sport_detail_record", "person_setting", "watch_list"));

  public final String tableName;
  public final String selection;
  public final String[] selectionArgs;

  UriQuery(Uri uri)
  {
    String isWrite = uri.getQueryParameter("write");
    // Example: write=true expects 2 segments, while write=false or no write parameter at all
    // expects 1.
    int pathSegmentSize = ((isWrite != null) && (!"false".equals(isWrite))) ? 2 : 1;

    if (uri.getPathSegments().size() != pathSegmentSize) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    this.tableName = tableOf(uri);
    this.selection = null;
    this.selectionArgs = null;
  }

  private static String tableOf(Uri uri)
  {
    String name = uri.getPathSegments().get(0);
    if (!TABLES.contains(name)) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }
    return name;
  }

  UriQuery(Uri uri, String selection, String[] selectionArgs)
  {
    String isWrite = uri.getQueryParameter("write");
    int pathSegmentSize = ((isWrite != null) && (!"false".equals(isWrite))) ? 2 : 1;

    //normal query
    if (uri.getPathSegments().size() == pathSegmentSize) {
      this.tableName = tableOf(uri);
      this.selection = selection;
      this.selectionArgs = selectionArgs;
    }else if (uri.getPathSegments().size() == pathSegmentSize + 1){//single row addressed by id
      // A caller's selection cannot be combined with the id filter, so it is rejected.
      // ContentUris.parseId reads the last segment, so .../user/7 becomes "_id=7" with no
      // arguments.
      if (!TextUtils.isEmpty(selection)) {
        throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
      }

      this.tableName = tableOf(uri);
      this.selection = ("_id=" + ContentUris.parseId(uri));
      this.selectionArgs = null;
    }else{
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

  }
}
