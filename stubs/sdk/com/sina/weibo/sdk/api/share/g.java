package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's request handler; the stand-in client sends no requests.
 */
public interface g {
}
