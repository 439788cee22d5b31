package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's multi-message request: a the transaction, c the message.
 */
public final class k {
	public String a;
	public com.sina.weibo.sdk.api.h c;
}
