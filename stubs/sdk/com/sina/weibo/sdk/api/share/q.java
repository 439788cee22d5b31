package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's share API factory. The phone has no Weibo client unless a run or
 * test sets clientInstalled; the stand-in client keeps each request it is sent in requests.
 */
public final class q {
	public static boolean clientInstalled;
	public static final java.util.List<k> requests = new java.util.ArrayList<k>();

	public static h a(Context context, String appKey) {
		return new h();
	}
}
