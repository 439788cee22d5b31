/*
 * Returns the MD5 digest of a string's default-charset bytes as lowercase hex, or an empty string
 * if MD5 is unavailable.
 */
package com.galnovik.mobile.sync.collector;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	/**
	 * md5加密算法
	 */
	public static String md5(String s) {
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				int tmp = messageDigest[i] & 0xFF;
				// Bytes below 16 get a leading zero so each byte takes two digits; for example
				// 0x0a becomes "0a", and the result is 32 characters.
				if (tmp < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(tmp));
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}
}
