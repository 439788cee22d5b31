/*
 * Without expires_in, expiresTime stays 0, so a() reports the token invalid.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token: the token text and its expiry time in epoch ms.
 */
public final class b {
	private String token = "";
	private long expiresTime;

	/**
	 * Builds a token from the values an authorisation returns: access_token, and expires_in in
	 * seconds from now.
	 */
	public static b a(Bundle values) {
		b accessToken = new b();
		accessToken.a(values.getString("access_token", ""));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
		return accessToken;
	}

	/**
	 * Valid while it has a token and has not expired.
	 */
	public boolean a() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String b() {
		return token;
	}

	public long c() {
		return expiresTime;
	}

	public void a(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
