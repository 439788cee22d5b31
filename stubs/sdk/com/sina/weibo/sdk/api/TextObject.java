package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text part of a message: g is the text.
 */
public final class TextObject {
	public String g;
}
