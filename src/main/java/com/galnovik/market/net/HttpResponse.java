/*
 * HttpClient.get fills both fields; the body is at worst empty, never null.
 */
package com.galnovik.market.net;

/**
 * Status code and body text of one HTTP answer.
 */
public final class HttpResponse {
	public int code;
	public String body;
}
