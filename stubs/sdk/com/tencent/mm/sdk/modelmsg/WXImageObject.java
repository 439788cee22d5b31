package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's image object: the path of the picture to send.
 */
public final class WXImageObject {
	public String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
