package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base: transaction names the request.
 */
public abstract class BaseReq {
	public String transaction;
}
