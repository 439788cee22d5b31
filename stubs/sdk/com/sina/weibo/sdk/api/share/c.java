package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share response: b is 0 shared, 1 cancelled, 2 failed.
 */
public final class c {
	public int b;
}
