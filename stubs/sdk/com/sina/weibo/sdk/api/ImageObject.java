/*
 * Encodes the bitmap as PNG; Android ignores quality for PNG.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's image part of a message: a(Bitmap) keeps the picture as PNG bytes,
 * so the caller may recycle the bitmap.
 */
public final class ImageObject {
	public byte[] imageData;

	public void a(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}
}
