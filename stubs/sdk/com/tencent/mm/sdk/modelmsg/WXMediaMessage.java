package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's media message.
 */
public final class WXMediaMessage {
	public WXImageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
