/*
 * Watches the SMS content URI and, on each change, reads the newest message; if it was received
 * and contains both keywords of either language pair, a six-digit code is taken from it and
 * written into the verify code input.
 */
package com.galnovik.mobile.sync;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SmsCodeObserver extends ContentObserver {
	final VerifyActivity activity;

	SmsCodeObserver(VerifyActivity verifyActivity, Handler handler) {
		super(handler);
		activity = verifyActivity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Sorting by _id descending with limit 1 returns only the most recent message.
		Cursor cursor = activity.contentResolver.query(activity.smsUri, null,
				null, null, "_id desc limit 1");
		try {
			// only received messages
			if (cursor.moveToFirst()
					&& cursor.getInt(cursor.getColumnIndex("type")) == 1) {
				// content
				String content = new String(cursor.getString(cursor
						.getColumnIndex("body")).getBytes(), "utf-8");
				// Android's default charset is UTF-8, so decoding the body's bytes again as UTF-8
				// gives back the same text.
				boolean rightSender = false;
				if (!TextUtils.isEmpty(content)) {
					boolean verifyWithCH = content.contains("验证码") && content.contains("示例");
					boolean verifyWithEN = content.contains("ACME") && content.contains("code");
					if (verifyWithCH || verifyWithEN) {
						rightSender = true;
					}
				}
				String code = null;
				if (rightSender) {
					// The leading .* is greedy, so the last six-digit run is captured: "code
					// 1234567" gives "234567". Here . excludes line terminators, so a body with a
					// line break fails matches() and code stays null.
					Pattern pattern = Pattern.compile(".*(\\d{6}).*");
					Matcher matcher = pattern.matcher(content);
					if (matcher.matches()) {
						code = matcher.group(1);
					}
					activity.verifyCodeInput.setText(code);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
