/*
 * Serves read-only city and province lookups from an SQLite file that ships as an app asset and is
 * copied into the app's files directory. Each public query calls openDatabase, which copies the
 * asset when the file is absent, or replaces it once when the version code is at least 29 and the
 * SyncPreferences flag is unset, then opens it read-only. The query walks its cursor into City or
 * Province objects or one name, then closes cursor and database, so no handle is shared between
 * calls.
 */
package com.galnovik.mobile.sync.citydata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.model.City;
import com.galnovik.mobile.sync.model.Province;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class CityDatabase 
{
	private Context context;

	/** Constructor
	 *
	 * @param context A context.
	 */
	public CityDatabase(Context context)
	{
		// Only the application context is kept, so this object does not hold on to whatever
		// component created it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Copies the asset "weather_cities.db" into databaseFullPath, creating the parent directory
	 * first. An IOException is only logged and never rethrown; the partial copy is deleted, so the
	 * next open copies again.
	 */
	private void copyAssetDatabase(File databasePath, File databaseFullPath)
	{
		if(databasePath.exists() == false)
			databasePath.mkdir();

		try (final InputStream is = context.getAssets().open("weather_cities.db");
				final OutputStream os = new FileOutputStream(databaseFullPath))
		{
			final BufferedInputStream bis = new BufferedInputStream(is);
			final BufferedOutputStream bos = new BufferedOutputStream(os);

			final int BUFFER_SIZE = 4096;
			byte[] buffer = new byte[BUFFER_SIZE];
			int read = 0;

			// read returns -1 only at end of stream, and each pass writes just the bytes read: a
			// 10000-byte asset goes out as 4096, 4096 and 1808 bytes.
			while((read = bis.read(buffer)) != -1)
				bos.write(buffer, 0, read);

			bos.flush();

			bis.close();
			bos.close();
			os.close();
			is.close();

			Logger.debug("init :" + databaseFullPath.toString() + " success!");
		}
		catch(IOException e)
		{
			Logger.debug(e.getMessage());
			databaseFullPath.delete();
		}
	}

	/**
	 * Each call returns a new handle that the caller must close; nothing is cached between calls.
	 */
	private SQLiteDatabase openDatabase()
	{
		File databasePath = context.getFilesDir();

		// we have some old files which we have to delete
		File oldFile = new File(databasePath.getPath() + File.separator + "none");
		if(oldFile.exists()){
			Logger.debug("delete old databases");
			oldFile.delete();
		}

		File databaseFullPath = new File(databasePath.getPath() +
				File.separator + "weather_cities.db");

		// A missing file is always copied; an existing one is replaced at most once, when the
		// version check passes and the preference flag has not yet been set.
		if(!databaseFullPath.exists())
			copyAssetDatabase(databasePath, databaseFullPath);
		else{
			// getVersionCode falls back to 29 when the package lookup fails, so a failed lookup
			// still counts as passing this check.
			int versionCode = getVersionCode();
			if(versionCode >= 29){
				boolean isDbUpdated = SyncPreferences.isDbUpdated(context);
				if(!isDbUpdated){
					databaseFullPath.delete();
					// The flag is set before copying; a copy that fails leaves no file, so the next
					// open copies it again.
					SyncPreferences.markDbUpdated(context);
					copyAssetDatabase(databasePath, databaseFullPath);
				}
			}
		}

		int dbFlag = SQLiteDatabase.OPEN_READONLY;

		// The path is rebuilt the same way as databaseFullPath; if the copy failed and the file
		// was deleted, opening throws to the caller of the query method.
		return SQLiteDatabase.openDatabase(context.getFilesDir().getPath() +
				File.separator + "weather_cities.db", null, dbFlag);
	}

	/**
	 * 获取 app 版本号
	 */
	private int getVersionCode()
	{
		int versionCode = 29;
		try
		{
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	/** Get hot city list.
	 *
	 * @return A hot city list.
	 */
	public final List getHotCities()
	{
		final List cities = new ArrayList();

		// Opening and querying sit outside the try, so their exceptions reach the caller; errors
		// while reading rows are only logged, and the rows read so far are returned.
		final SQLiteDatabase db = openDatabase();
		final Cursor c = db.query("hot_cities", null, null, null, null, null, null);

		try
		{
			while(c.moveToNext())
			{
				final String code = c.getString(c.getColumnIndex("code"));
				final String name = c.getString(c.getColumnIndex("name"));
				final String provinceCode = c.getString(c.getColumnIndex("province_code"));
				final String pinyin = c.getString(c.getColumnIndex("pinyin"));
				
				// Only the province code is known here, so City builds a Province holding just
				// that code.
				final City city = new City(code, name, provinceCode,pinyin);
				cities.add(city);
			}
		}
		catch(Exception e)
		{
			Logger.error(e.getMessage());
		}
		finally
		{
			// The cursor is closed before its database; every query method repeats this pair
			// because each call opens its own handle.
			if(c != null)
				c.close();

			if(db != null && db.isOpen())
				db.close();
		}

		return cities;
	}

	/** Get city list of the province.
	 *
	 * @param province a province.
	 * @return city list of the province.
	 */
	public final List getCitiesByProvince(Province province)
	{
		final List cities = new ArrayList();

		final SQLiteDatabase db = openDatabase();
		final Cursor c = db.query("cities", null,
				"province_code=?", 
				new String[]{province.getCode()}, 
				null, null, null);

		try
		{
			while(c.moveToNext())
			{
				final String code = c.getString(c.getColumnIndex("code"));
				final String name = c.getString(c.getColumnIndex("name"));
				final String provinceCode = c.getString(c.getColumnIndex("province_code"));
				final String pinyin = c.getString(c.getColumnIndex("pinyin"));
				
				final City city = new City(code, name, provinceCode,pinyin);
				cities.add(city);
			}
		}
		catch(Exception e)
		{
			Logger.error(e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();

			if(db != null && db.isOpen())
				db.close();
		}

		return cities;
	}

	/**
	 * Get province list
	 *
	 * @return province list
	 */
	public final List getProvinces()
	{
		List provinces = new ArrayList();

		final SQLiteDatabase db = openDatabase();
		// Rows come from the province table and map to fully populated Province objects, unlike
		// the code-only ones inside City.
		final Cursor c = db.query("province", null, null, null, null, null, null);

		try
		{
			while(c.moveToNext())
			{
				final String code = c.getString(c.getColumnIndex("code"));
				final String name = c.getString(c.getColumnIndex("name"));
				final String fullName = c.getString(c.getColumnIndex("full_name"));
				final String pinyin = c.getString(c.getColumnIndex("pinyin"));
				
				final Province province = new Province(code, name, fullName,pinyin);
				provinces.add(province);
			}
		}
		catch(Exception e)
		{
			Logger.error(e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();

			if(db != null && db.isOpen())
				db.close();
		}

		return provinces;
	}

	public final String getCityName(String cityCode)
	{
		String name = null;

		final SQLiteDatabase db = openDatabase();
		Cursor c = null;

		try
		{
			// Unlike the list methods, the query runs inside the try, so a failed query is logged
			// and null returned; LIMIT 1 keeps only the first matching row.
			c = db.rawQuery("SELECT * FROM cities WHERE code =? LIMIT 1", new String[]{cityCode});

			if(c.moveToFirst())
				name = c.getString(c.getColumnIndex("name"));
		}
		catch(Exception e)
		{
			Logger.error(e.getMessage());
		}
		finally
		{
			if(c != null)
				c.close();

			if(db != null && db.isOpen())
				db.close();
		}

		return name;
	}
}
