/*
 * Reads the country_code table in an order that keeps rows sharing an index letter together and
 * builds one Country per row; letterIndex depends on that order, because a letter is recorded
 * whenever it differs from the previous row's letter.
 */
package com.galnovik.mobile.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galnovik.mobile.sync.model.Country;
import com.galnovik.mobile.sync.citydata.Logger;

/**
 * Fills countries and letterIndex in the background, then installs the adapter on the main
 * thread.
 */
final class CountryLoadTask extends AsyncTask {
	final SelectCountryActivity activity;

	CountryLoadTask(SelectCountryActivity selectCountryActivity) {
		activity = selectCountryActivity;
	}

	private Void loadCountries() {
		SQLiteDatabase db = activity.countryDatabase.openCountryCodeDatabase();
		Cursor cursor = db.query("country_code", null, null, null, null, null,
				activity.chineseLocale ? "alpha ASC" : "name_en ASC");
		try {
			String lastAlpha = "";
			while (cursor.moveToNext()) {
				String nameEn = cursor.getString(cursor
						.getColumnIndex("name_en"));
				String nameZh = cursor.getString(cursor
						.getColumnIndex("name_zh"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String alpha;
				if (activity.chineseLocale) {
					alpha = cursor.getString(cursor.getColumnIndex("alpha"));
				} else {
					alpha = "";
					if (!TextUtils.isEmpty(nameEn)) {
						alpha = nameEn.substring(0, 1);
					}
				}

				// remember the first position of each index letter
				if (!lastAlpha.equals(alpha)) {
					activity.letterIndex.put(alpha, cursor.getPosition());
				}
				activity.countries.add(new Country(nameEn, nameZh, code, alpha));
				lastAlpha = alpha;
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadCountries();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute((Void) o);
		activity.adapter = new CountryListAdapter(activity);
		activity.listView.setAdapter(activity.adapter);
	}

}
