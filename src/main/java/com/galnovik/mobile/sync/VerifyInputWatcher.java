/*
 * Enables the OK button only while both the mobile number input and the verify code input are
 * non-empty.
 */
package com.galnovik.mobile.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class VerifyInputWatcher implements TextWatcher {
	final VerifyActivity activity;

	VerifyInputWatcher(VerifyActivity verifyActivity) {
		activity = verifyActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Both fields are read on every change, not just the edited one, so one watcher can serve
		// either input.
		String mobileNumber = activity.mobileNumberInput.getText().toString();
		String verifyCode = activity.verifyCodeInput.getText().toString();
		if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(verifyCode)) {
			activity.okButton.setEnabled(true);
		} else {
			activity.okButton.setEnabled(false);
		}
	}

	/**
	 * Only the final text matters, so the before-change and during-change callbacks do nothing.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
