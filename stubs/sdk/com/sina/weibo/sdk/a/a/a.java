/*
 * a(c) calls the listener before returning; the token embeds authInfo.appKey and the current time.
 */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.api.share.q;

/**
 * Stand-in for the Weibo SDK's single-sign-on handler. The stand-in Weibo client (installed only
 * when a run or test sets q.clientInstalled) grants a token for a day at once; without it the
 * authorisation is cancelled.
 */
public final class a {
	private final Activity activity;
	private final a_2 authInfo;

	public a(Activity activity, a_2 authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void a(c listener) {
		if (!q.clientInstalled) {
			listener.a();
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", "1");
		values.putString("access_token", "token-" + authInfo.appKey + "-" + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		listener.a(values);
	}

	/**
	 * The stand-in grants in a(c), so no activity result belongs to it.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
