package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's authorisation listener: a() cancelled, a(Bundle) granted with the
 * token values, a(exception) failed.
 */
public interface c {
	void a();

	void a(Bundle values);

	void a(com.sina.weibo.sdk.c.c exception);
}
