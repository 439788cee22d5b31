/*
 * Reads the whole response body into memory as UTF-8 text, for success and error statuses alike,
 * and returns it with the status code. Only transport failures raise, each as category 0 with its
 * own code.
 */
package com.galnovik.market.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import com.galnovik.market.exception.MarketException;

/**
 * Synchronous GET over HttpURLConnection; network failures become MarketException codes.
 */
public final class HttpClient {

	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	public final HttpResponse get(String url) throws MarketException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			HttpResponse response = new HttpResponse();
			response.code = conn.getResponseCode();
			// Codes 400 and above read the error stream, which may be null and then gives an empty
			// body. A 404 therefore returns code 404 instead of throwing.
			InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
			}
			response.body = out.toString("UTF-8");
			return response;
		} catch (UnknownHostException e) {
			throw new MarketException(0, 1002);
		} catch (SocketTimeoutException e) {
			throw new MarketException(0, 1004);
		} catch (SocketException e) {
			throw new MarketException(0, 1003);
		} catch (IOException e) {
			throw new MarketException(0, 1005);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
