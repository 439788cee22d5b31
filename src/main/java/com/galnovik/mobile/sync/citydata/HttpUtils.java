package com.galnovik.mobile.sync.citydata;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class HttpUtils {

    /**
     * One shared client, so the 30-second timeout applies to every request made through this
     * class. Each request runs in its own context over the client's one: the HTTP client keeps
     * the request's connection in it, and a request must not pick up another's, already released.
     */
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    static {
        client.setTimeout(30000);
        // URLs reach the client already encoded (buildUrl, Uri.encode); the client's own pass
        // would decode them first and so split a value holding "&", "=" or "#".
        client.setURLEncodingEnabled(false);
    }

    public static String buildUrl(final String url,
            final Map<String, String> params) {
        final StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(url) ? "" : url);
        final String encodeParams = encodeParams(params);
        if (!TextUtils.isEmpty(encodeParams)) {
            sb.append("?").append(encodeParams);
        }
        return sb.toString();
    }

    /**
     * Keys and values are appended percent-encoded (UTF-8), in the map's iteration order. Returns
     * null for an empty map so buildUrl adds no "?".
     */
    private static String encodeParams(final Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        final Set<Entry<String, String>> set = params.entrySet();
        for (final Iterator<Entry<String, String>> it = set.iterator(); it
                .hasNext();) {
            final Entry<String, String> entry = it.next();
            sb.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static void post(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        Logger.debug("url:" + url + " params:" + params);
        client.post(url, params, responseHandler);
    }

    public static void get(final String url,
            final ResponseHandlerInterface responseHandler) {
        client.get(url, responseHandler);
    }

}
