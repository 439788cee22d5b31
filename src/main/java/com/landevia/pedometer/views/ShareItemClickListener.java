/*
 * Handles a tap on a share cell: highlights it, renders shareView into a bitmap, saves it under a
 * timestamped name, and reports the position and file path before dismissing the sheet.
 */
package com.landevia.pedometer.views;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.util.FormatUtils;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	ShareItemClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View item,
			int position, long id) {
		this.dialog.shareAdapter.setSelectedIndex(position);
		this.dialog.shareAdapter.notifyDataSetChanged();
		View view = this.dialog.shareView;
		// Turning the cache off first drops any earlier bitmap, so the capture shows the view as
		// it is now.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap shareBitmap = view.getDrawingCache();
		long now = System.currentTimeMillis();
		String fileName = "share_"+DateUtils.formatTime(now, DateUtils.dateTimeFormat);
		// "-1": sdcard not mounted, "-2" or null: not enough space
		String path = FormatUtils.saveBitmapToSdcard(fileName, shareBitmap);
		// Each failure code becomes an empty path after a long toast, and an empty path skips
		// onShared.
		if(path==null || "-2".equals(path)){
			Toast.makeText(this.dialog.activity, "Sdcard存储空间不够!",Toast.LENGTH_LONG).show();
			path = "";
		}else if("-1".equals(path)){
			Toast.makeText(this.dialog.activity, "Sdcard没有mount!",Toast.LENGTH_LONG).show();
			path = "";
		}
		Log.d("Pedometer", "the path is..."+path);
		if (this.dialog.shareListener != null && path!=null && !"".equals(path)) {
			this.dialog.shareListener.onShared(position,path);
		}
		// Dismissal runs whether or not saving worked, so onDismissed comes after onShared.
		this.dialog.dismiss();
	}

	final ShareDialog dialog;
}
