package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API. Sending hands the request to the stand-in client, which
 * answers the way the client does: a new intent to the sending activity carrying the result,
 * which the activity passes to a(Intent, f).
 */
public final class h {
	static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	private boolean registered;

	/**
	 * Whether the Weibo client is installed.
	 */
	public boolean a() {
		return q.clientInstalled;
	}

	/**
	 * Registers the app with the client.
	 */
	public boolean b() {
		registered = q.clientInstalled;
		return registered;
	}

	public boolean a(Activity activity, k request) {
		if (!registered || request.c == null) {
			return false;
		}
		q.requests.add(request);
		activity.startActivity(new Intent(activity, activity.getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(EXTRA_ERR_CODE, 0));
		return true;
	}

	/**
	 * Passes the client's result in intent to the handler; false for an intent not from the client.
	 */
	public boolean a(Intent intent, f handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		c response = new c();
		response.b = intent.getIntExtra(EXTRA_ERR_CODE, 2);
		handler.a(response);
		return true;
	}

	public boolean a(Intent intent, g handler) {
		return false;
	}
}
