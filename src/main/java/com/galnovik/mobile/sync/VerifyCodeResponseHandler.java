/*
 * Handles the server's verdict on an entered code: a boolean Info value calls onVerifySuccess or
 * onVerifyFailed, while a network failure only shows a toast.
 */
package com.galnovik.mobile.sync;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class VerifyCodeResponseHandler extends TextHttpResponseHandler {
	final VerifyActivity activity;

	VerifyCodeResponseHandler(VerifyActivity verifyActivity) {
		super();
		activity = verifyActivity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] header,
			String responseString, Throwable error) {
		ToastUtils.showMessage(activity, R.string.network_unavailable);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] header,
			String responseString) {
		try {
			Logger.debug("statusCode:" + statusCode
					+ ", responseBody:" + responseString);
			JSONObject jsonObject = new JSONObject(responseString);
			// Without Info, neither callback runs. getBoolean also accepts the strings "true" and
			// "false"; any other Info value throws and is logged below.
			if (jsonObject.has("Info")) {
				boolean success = jsonObject.getBoolean("Info");
				if (success) {
					activity.onVerifySuccess();
				} else {
					activity.onVerifyFailed();
				}
			}

		} catch (Exception e) {
			Logger.error("Response verify code error:"
					+ e.getMessage());
		}
	}
}
