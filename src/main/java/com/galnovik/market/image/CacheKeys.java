/*
 * Turns any text into a fixed 32-character lowercase hex name, which UrlImageLoader resolves
 * against the cache directory.
 */
package com.galnovik.market.image;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache file name of a URL or watch path: the hex MD5 of the text, so one source always maps to
 * one file in CacheDirectory.
 */
public final class CacheKeys {

	public static String keyOf(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and padding to two digits keeps every byte at exactly two
				// characters, so byte 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java requires MD5 and UTF-8 on every platform, so neither catch is expected to run.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
