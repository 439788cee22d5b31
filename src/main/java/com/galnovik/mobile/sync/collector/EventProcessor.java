/*
 * A background job that moves stored events into zip files and then uploads them. It reads every
 * row from the store, writes the events ten to a zip through LogFiles, and clears the table only
 * if every zip was written. Then, if the network is up, it posts each log file whose name starts
 * with the device serial. The response handler deletes a file after a 200 reply.
 */
package com.galnovik.mobile.sync.collector;

import android.content.Context;
import android.os.Build;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

final class EventProcessor implements Runnable {
	final Context context;
	private final EventStore store;

	EventProcessor(Context context) {
		this.context = context;
		store = new EventStore(this.context);
	}

	@Override
	public final void run() {
		try {
			List events = store.getAll();
			if ((events != null) && (events.size() > 0)) {
				List<List<Event>> batches = new EventBatcher(events).partition();
				boolean written = true;
				for (List<Event> batch : batches) {
					JSONArray jsArray = new JSONArray();
					for (Event e : batch)
						jsArray.put(e.toJson(context));
					boolean result = LogFiles.zipLog(context, jsArray.toString());
					Logger.info("[Processor] write to native:" + result);
					written &= result;
				}
				// The table is cleared only when every batch was written, so a failed batch is kept
				// for the next run.
				if (written) {
					store.clear();
				}
			}
			if (DeviceUtils.isNetworkAvailable(context)) {
				File[] logFiles = LogFiles.listLogFiles(context);
				Logger.debug("[Processor] file count:" + logFiles.length);
				// SyncHttpClient blocks until each post finishes and its handler has run, so files
				// go out one at a time on this thread.
				for (int i = 0; i < logFiles.length; i++) {
					File file = logFiles[i];
					RequestParams requestParams = new RequestParams();
					requestParams.put("sn", Build.SERIAL);
					requestParams.put("logType", "GeakSyncMobileLog");
					requestParams.put("File", file);
					SyncHttpClient client = new SyncHttpClient();
					client.post("http://logs.upload.example/upload.aspx", requestParams, new UploadResponseHandler(this,
							file));
				}
			}
		} catch (Exception e) {
			Logger.error("[Processor] run() error", e);
		}
	}
}
