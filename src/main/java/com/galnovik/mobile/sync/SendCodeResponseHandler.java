/*
 * Handles the server's reply to a verification-code request: a network failure or a RetCode other
 * than 1 shows a message and resets the verify button, while RetCode 1 stores the Info value as
 * the activity's token.
 */
package com.galnovik.mobile.sync;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class SendCodeResponseHandler extends TextHttpResponseHandler {
	final VerifyActivity activity;

	SendCodeResponseHandler(VerifyActivity verifyActivity) {
		super();
		activity = verifyActivity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		ToastUtils.showMessage(activity, R.string.network_unavailable);
		activity.resetVerifyButton();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String responseBody) {
		try {
			Logger.debug("statusCode:" + statusCode);
			JSONObject tokenResponseBody = new JSONObject(responseBody);
			// A body without RetCode leaves both the token and the button untouched.
			if (tokenResponseBody.has("RetCode")) {
				int retCode = tokenResponseBody.getInt("RetCode");
				if (retCode == 1) {
					if (tokenResponseBody.has("Info")) {
						activity.token = tokenResponseBody.getString("Info");
					}
				} else {
					String retMessage = null;
					if (tokenResponseBody.has("RetMessage")) {
						retMessage = tokenResponseBody.getString("RetMessage");
						ToastUtils.showText(activity, retMessage);
					}

					// The button is reset even when RetMessage is absent; only the toast depends
					// on it.
					activity.resetVerifyButton();
				}
			}

		} catch (Exception e) {
			Logger.error("Request verify code error:"
					+ e.getMessage());
		}
	}
}
