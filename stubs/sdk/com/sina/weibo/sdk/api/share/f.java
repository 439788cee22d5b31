package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's response handler.
 */
public interface f {
	void a(c response);
}
