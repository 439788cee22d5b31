/*
 * Maps a phone number to a "province city" text using an SQLite database shipped as the asset
 * locations.db. The constructor copies the asset into the app's files directory if no copy exists
 * yet. Each getLocation call opens that copy read-only, runs one query and closes it. Mobile
 * numbers are looked up in a per-prefix table by their next five digits. Other numbers longer than
 * five characters are looked up in a fixed-line table by a two- or three-digit area code.
 */
package com.galnovik.sync.phone;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public final class PhoneLocator {
    private Context context;

    public PhoneLocator(Context context) {
        this.context = context;
        // Runs on every construction, and a new instance is built for each incoming call, so the
        // existence check below keeps this a one-time copy.
        this.copyAssetDatabase();
    }

    private void copyAssetDatabase() {
        File dir = this.context.getFilesDir();
        // A file named "none" in the files directory is deleted whenever one is found.
        File oldFile = new File(dir.getPath() + File.separator + "none");
        if (oldFile.exists()) {
            Logger.debug("--- delete old databases ---");
            oldFile.delete();
        }

        File file = new File(dir.getPath() + File.separator + "locations.db");
        // An existing copy is never replaced, so a changed asset does not reach devices that
        // already have a copy.
        if (!file.exists()) {
            if (!dir.exists()) {
                dir.mkdir();
            }

            try {
                InputStream is = context.getAssets().open("locations.db");
                BufferedInputStream bis = new BufferedInputStream(is);
                OutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                // Copies in 2048-byte chunks until read returns -1.
                byte[] buf = new byte[2048];

                int len;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }

                bos.flush();
                bis.close();
                bos.close();
                fos.close();
                is.close();
                Logger.debug(" init :" + file.toString() + " success!");

            } catch (IOException e) {
                Logger.debug(e.getMessage());
                // A part copy would be taken for the database, so the next instance copies again.
                file.delete();
            }

        }
    }

    private SQLiteDatabase openDatabase() {
        File file = new File(context.getFilesDir().getPath() + File.separator + "locations.db");

        // Opening throws if the copy is missing, for example after a failed copy deleted it.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public final String getLocation(String number) {
        String location = null;

        Logger.debug("getLocation === number:" + number);

        // Null or empty numbers skip all lookups and return null.
        if (!TextUtils.isEmpty(number)) {
            if (number != null && number.length() != 0) {
                // Dashes are removed and at most one leading prefix is stripped, e.g.
                // "+86-138-0013-8000" becomes "13800138000".
                number = number.replaceAll("-", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3, number.length());

                }else if (number.startsWith("17951")) {
                    number = number.substring(5, number.length());

                }else if (number.startsWith("12593")) {
                    number = number.substring(5, number.length());
                }
            }

            // Mobile numbers are 11 characters long: a 1, one character from the class, then nine
            // digits, e.g. 13800138000.
            Pattern p = Pattern.compile("1[3,4,5,7,8]\\d{9}");

            if (p.matcher(number).matches()) {
                SQLiteDatabase db = this.openDatabase();
                // For 13800138000 the table is mobile_13 and the key is "80013", the five digits
                // after the prefix. The subquery takes the row with the largest offset not above
                // the key, so each row covers the keys up to the next offset.
                Cursor cursor = db
                        .rawQuery(
                                String.format(
                                        "SELECT provinces.province, cities.city FROM provinces, cities WHERE cities._id=(SELECT city FROM mobile_%1$s WHERE offset<=? ORDER BY offset DESC LIMIT 1) AND provinces._id = cities.province",
                                        number.substring(0, 2)),
                                new String[] { number.substring(2, 7) });

                if (cursor.moveToFirst()) {
                    String province = cursor.getString(0);
                    String city = cursor.getString(1);
                    Logger.debug("province:" + province + ", city:" + city);

                    location = city;
                    // When the city and province names are the same only one is shown; otherwise
                    // the result is the province, a space and the city.
                    if (city == null || !city.equals(province)) {
                        location = province + " " + city;
                    }
                }

                cursor.close();
                db.close();

            }else if (number.length() > 5) {
                // For a number that is not a mobile number, the two and three characters after the
                // first one are tried as area codes, e.g. "01012345678" tries "10" and "101".
                SQLiteDatabase db = this.openDatabase();
                Cursor cursor = db
                        .rawQuery(
                                "SELECT provinces.province, cities.city FROM provinces, cities WHERE cities._id=(SELECT city FROM fixed WHERE offset=? or offset=?) AND provinces._id = cities.province",
                                new String[] { number.substring(1, 3),
                                        number.substring(1, 4) });

                if (cursor.moveToFirst()) {
                    String province = cursor.getString(0);
                    String city = cursor.getString(1);
                    Logger.debug("province:" + province + ", city:" + city);

                    location = city;
                    if (city == null || !city.equals(province)) {
                        location = province + " " + city;
                    }
                }

                cursor.close();
                db.close();
            }
        }

        // The result is null when no rule applies or no row matches.
        return location;
    }
}
