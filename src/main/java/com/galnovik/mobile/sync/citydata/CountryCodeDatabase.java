/*
 * Copies a bundled SQLite database from the app's assets into its private files directory on first
 * use, then opens it from there. The constructor keeps only the application context, so an
 * instance never holds on to an activity. openCountryCodeDatabase first deletes a leftover file,
 * copies the asset only when no copy exists yet, and then opens the copy.
 */
package com.galnovik.mobile.sync.citydata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CountryCodeDatabase {

    /**
     * Application context, used for the files directory and the asset manager.
     */
    private Context context;

    public CountryCodeDatabase(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call returns a newly opened handle, and the caller must close it. Only
     * NO_LOCALIZED_COLLATORS is in the flags, so the database opens read-write (OPEN_READWRITE is
     * 0) and no locale collator table is set up.
     */
    public final SQLiteDatabase openCountryCodeDatabase() {

        // 删除旧版数据库
        final File filesDir = context.getFilesDir();
        final File oldFile = new File(filesDir.getPath() + File.separator + "none");
        if (oldFile.exists()) {
            Logger.debug("delete old databases");
            oldFile.delete();
        }

        File dbfile = filesDir;

        // The copy is made only when this file is absent, so an existing copy is kept even when
        // the bundled asset differs.
        dbfile = new File(dbfile.getPath() + File.separator
                + "country_code.db");

        // 如果数据库文件不存在
        if (!dbfile.exists()) {
            if (!dbfile.getParentFile().exists()) {
                dbfile.getParentFile().mkdir();
            }

            try (final InputStream is = context.getAssets().open(
                        "country_code.db");
                    final OutputStream os = new FileOutputStream(dbfile)) {
                final BufferedInputStream bis = new BufferedInputStream(is);
                final BufferedOutputStream bos = new BufferedOutputStream(os);
                // The copy runs in 2048-byte chunks, and offset holds the count just read, so the
                // last chunk writes only its real bytes. For example, 5000 bytes are written as
                // 2048, 2048 and 904.
                final byte[] data = new byte[2048];
                int offset = 0;
                while ((offset = bis.read(data)) != -1) {
                    bos.write(data, 0, offset);
                }
                bos.flush();

                bis.close();
                bos.close();
                os.close();
                is.close();
                Logger.debug("init :" + dbfile.toString() + " success!");
            } catch (IOException e) {
                Logger.debug(e.getMessage(), e);
                // A partial copy is removed, so the next open copies the asset again.
                dbfile.delete();
            }
        }

        // The path built here is the same as dbfile's, so the database opened is the copy made
        // above.
        return SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + File.separator
                + "country_code.db", null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

}
