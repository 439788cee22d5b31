/*
 * Fetches one page of market packages over HTTP and turns the JSON reply into AppInfo objects
 * appended to a caller's list. fetchPackages builds the query URL from the language, package type
 * and the optional PageCounter's size and index. It then hands the parsed body to parsePackages.
 * That method checks the reply code, writes the total count, page count and hasMore back into the
 * same PageCounter, and skips any entry that lacks a required field. The two static fields are not
 * read here.
 */
package com.galnovik.market.mobile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galnovik.market.image.PageCounter;
import com.galnovik.market.image.Logger;
import com.landevia.pedometer.util.StringUtils;
import com.galnovik.market.net.HttpClient;
import com.galnovik.market.net.HttpResponse;
import com.galnovik.market.exception.MarketException;

public final class PackageApi {

	public static String defaultLanguage;
	public static String downloadDir;

	public final static void fetchPackages(List results, String language,
			String packageType, PageCounter pageCounter) throws MarketException {
		// With no PageCounter, a page size of 999999 and index 1 ask the server for everything in
		// one page.
		int pageSize = 999999;
		int pageIndex = 1;
		if (pageCounter != null) {
			pageSize = pageCounter.pageSize;
			pageIndex = pageCounter.pageIndex;
		}

		HttpClient client = HttpClient.getInstance();

		StringBuffer url = new StringBuffer();

		// Language and package type are appended exactly as passed.
		url.append("http://developer.market.example").append("/api/packages")
				.append("?la=").append(language).append("&pt=")
				.append(packageType).append("&ps=").append(pageSize)
				.append("&pi=").append(pageIndex);

		HttpResponse response = client.get(url.toString());

		try {
			// Any HTTP status other than 200 returns quietly and leaves results unchanged.
			if (response.code == 200) {
				JSONObject obj = new JSONObject(response.body);
				parsePackages(obj, results, pageCounter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON, or a field of the wrong type, ends up here as MarketException(0,
			// 1007).
			throw new MarketException(0, 1007);
		}
	}

	private static void parsePackages(JSONObject json, List results,
			PageCounter pageCounter) throws MarketException, JSONException {

		int rc = -1;
		String rm = null;
		int tc = -1;
		if (json.has("rc")) {
			rc = json.getInt("rc");
		}
		if (json.has("rm")) {
			rm = json.getString("rm");
		}
		if (json.has("tc")) {
			tc = json.getInt("tc");
		}
		// A missing rc stays -1 and throws, carrying rm or null.
		if (rc != 200) {
			throw new MarketException(rm);
		}

		if (!json.has("paks")) {
			throw new MarketException(0, 1007);
		}

		JSONArray packages = json.getJSONArray("paks");
		int length = packages.length();

		if (pageCounter != null) {
			pageCounter.totalCount = tc;
			// Integer ceiling of totalCount over pageSize, for example tc 45 and pageSize 20 give
			// 44 / 20 + 1 = 3 pages.
			pageCounter.pageCount = (pageCounter.totalCount - 1) / pageCounter.pageSize + 1;

			// A short page must be the last one; a full page is the last only when pageIndex
			// reaches pageCount, so 3 of 3 gives false and 2 of 3 gives true.
			if (length < pageCounter.pageSize) {
				pageCounter.hasMore = false;
			} else {

				if (pageCounter.pageIndex == pageCounter.pageCount) {
					pageCounter.hasMore = false;
				} else {
					pageCounter.hasMore = true;
				}
			}
		}

		// Entries are added in reply order. Any entry lacking pid, pt, cid, pcn, pi, pen, pu, pvc
		// or pf is logged and skipped, not added half-filled.
		for (int i = 0; i < length; i++) {

			JSONObject packageJSON = packages.getJSONObject(i);
			AppInfo p = new AppInfo();

			if (packageJSON.has("pid")) {
				p.packageId = packageJSON
						.getString("pid");
			} else{
				Logger.error("pid is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("pt")) {
				p.packageType = packageJSON
						.getInt("pt");
			} else{
				Logger.error("pt is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("cid")) {
				p.categoryId = packageJSON
						.getInt("cid");
			} else{
				Logger.error("cid is null so continue!!!!");
				continue;
			}

			if (packageJSON
					.has("cn")) {
				p.categoryName = packageJSON
						.getString("cn");
			}

			if (packageJSON.has("pcn")) {
				p.packageName = packageJSON
						.getString("pcn");
			} else{
				Logger.error("pcn is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("pd")) {
				p.description = packageJSON
						.getString("pd");
			}

			if (packageJSON.has("po")) {
				p.publisher = packageJSON
						.getString("po");
			}

			if (packageJSON.has("pi")) {
				p.iconUrl = packageJSON
						.getString("pi");
			} else{
				Logger.error("pi is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("pen")) {
				p.englishName = packageJSON
						.getString("pen");
			} else{
				Logger.error("pen is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("pu")) {
				p.downloadUrl = packageJSON
						.getString("pu");
			} else{
				Logger.error("pu is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("pvc")) {
				p.versionCode = packageJSON
						.getInt("pvc");
			} else{
				Logger.error("pvc is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("pv")) {
				p.versionName = packageJSON
						.getString("pv");
			}

			if (packageJSON.has("ps")) {
				p.size = packageJSON
						.getString("ps");
			}

			if (packageJSON.has("pf")) {
				p.isFree = packageJSON
						.getBoolean("pf");
			} else{
				Logger.error("pf is null so continue!!!!");
				continue;
			}

			if (packageJSON.has("ss")) {
				JSONArray shots = packageJSON
						.getJSONArray("ss");
				int count = shots.length();
				// An empty ss array leaves screenshots null, and blank strings inside it are
				// dropped.
				if (count != 0) {
					p.screenshots = new ArrayList();
					for (int j = 0; j < count; j++) {
						String shot = shots.getString(j);
						if (!StringUtils.isEmpty(shot)) {
							p.screenshots.add(shot);
						}
					}
				}
			}
			
			if (packageJSON.has("rid")) {
				p.resourceId = packageJSON.getString("rid");
			}

			// the fields the manager and the screens read
			p.type = p.packageType;
			// The download URL itself serves as the download id.
			p.downloadId = p.downloadUrl;
			// For example, package name "com.x.y" gives file name "com.x.y.apk".
			p.fileName = p.packageName + ".apk";
			p.category = p.categoryName;
			p.name = p.englishName;
			p.label = p.englishName;
			p.detail = p.versionName;
			p.extra = p.size;

			results.add(p);
		}
	}

}
