/*
 * Parses URL and URI strings into Bundles of decoded key/value pairs, reads an installed package's
 * signature, checks the device locale against four Chinese locales, and looks up a string by key.
 * Both parsers share the private splitter c for "&"-separated, "="-joined pairs.
 */
package com.sina.weibo.sdk.e;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * 工具类,包含了Sdk用到的工具方法
 */

public final class q {

	
	/**
	 * 解析Url参数,并转化成bundle形式
	 */
	public static Bundle a(String url) {
		URL u;
		try {
			u = new URL(url);
			Bundle b = c(u.getQuery());
			b.putAll(c(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
		}
		return new Bundle();
	}

	/**
	 * 获取指定包名应用的签名字符串,找不到应用时返回null
	 */
	public static String a(Context context, String pkgName) {
		// 64 is the value of PackageManager.GET_SIGNATURES, which is needed for
		// packageInfo.signatures to be filled.
		final int GET_SIGNATURES = 64;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(
					pkgName, GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		// Only the first signature whose bytes are non-null is converted and returned.
		for (Signature sig : packageInfo.signatures) {
			byte[] sigByte = sig.toByteArray();
			if (sigByte != null) {
				return j.a(sigByte);
			}
		}

		return null;
	}

	/**
	 * 判断系统语言是否为中文
	 * 
	 * @return true:中文.false:非中文
	 */
	public static boolean a(Context context) {
		try {
			Locale locale = null;
			locale = context.getResources().getConfiguration().locale;
			// Locale.equals compares language and country exactly, so only zh, zh_CN and zh_TW
			// match, and zh_HK gives false.
			if (Locale.CHINA.equals(locale) || Locale.CHINESE.equals(locale)
					|| Locale.SIMPLIFIED_CHINESE.equals(locale)
					|| Locale.TAIWAN.equals(locale)) {
				return true;
			}
		} catch (Exception e) {
			// A failure reading the configuration is treated as Chinese.
			return true;
		}

		return false;
	}
	
	/**
	 * 解析URI参数
	 */
	public static Bundle b(String uri) {
		URI u;
		try {
			u = new URI(uri);
			// Unlike a(String), only the query is parsed and the fragment is ignored.
			Bundle b = c(u.getQuery());
			return b;
		} catch (Exception e) {
		}
		return new Bundle();

	}

	private static Bundle c(String s) {
		Bundle parameters = new Bundle();
		if (s != null) {
			String[] parts = s.split("&");
			for (String part : parts) {
				// The -1 limit keeps a trailing empty value, so "k=" stores k as "". In "a=b=c"
				// only "b" becomes the value, and a later duplicate key overwrites an earlier one.
				String[] p = part.split("=", -1);
				// A part without "=" (or an empty query) has no value and is skipped.
				if (p.length < 2) {
					continue;
				}
				try {
					parameters.putString(URLDecoder.decode(p[0], "UTF-8"),
							URLDecoder.decode(p[1], "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return parameters;
		}
		return parameters;
	}

	/**
	 * 根据键值查找对应的值,找不到时返回空字符串
	 */
	public static String b(Context context, String key) {
		e entry = b.a(context).b(key);
		if (entry != null) {
			return entry.a();
		}
		return "";
	}

}
