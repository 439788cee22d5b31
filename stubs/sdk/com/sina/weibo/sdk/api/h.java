package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's multi message: a text part a and an image part c.
 */
public final class h {
	public TextObject a;
	public ImageObject c;
}
