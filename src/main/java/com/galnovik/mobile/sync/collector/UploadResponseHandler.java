/*
 * Handles the reply to one log file upload. On a 200 status it deletes that file so it is not sent
 * again. Otherwise it only logs, and the file stays for a later run.
 */
package com.galnovik.mobile.sync.collector;

import com.galnovik.mobile.sync.citydata.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

final class UploadResponseHandler extends TextHttpResponseHandler {
	final EventProcessor processor;
	private final File file;

	UploadResponseHandler(EventProcessor eventProcessor, File file) {
		this.processor = eventProcessor;
		this.file = file;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.error("[Processor] recordEvent onFailure, code:" + statusCode + ", " + responseString, throwable);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] header, String body) {
		try {
			// Other success codes that reach this method keep the file, so it is posted again on
			// the next run.
			if (statusCode == 200) {
				Logger.info("[Processor] recordEvent success");
				boolean result = LogFiles.deleteFile(file);
				Logger.info("[Processor] delete:" + file.getName() + ", result:" + result);
			} else {
				Logger.info("[Processor] recordEvent failed, code:" + statusCode);
			}
		} catch (Exception e) {
			Logger.error("[Processor] event post error.", e);
		}
	}
}
