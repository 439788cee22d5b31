/*
 * Holds the four constructor values unchanged.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's authorisation info: the app key, redirect URL and scope asked for.
 */
public final class a_2 {
	public final Context context;
	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	public a_2(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
