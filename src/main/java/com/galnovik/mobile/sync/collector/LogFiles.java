package com.galnovik.mobile.sync.collector;

import android.content.Context;
import android.os.Build;

import com.galnovik.mobile.sync.citydata.DeviceUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class LogFiles {
	private static FilenameFilter filter = new LogFileFilter();

	/**
	 * Writes the JSON as one .log entry in a zip in the app files directory. Returns false on any
	 * exception.
	 */
	static boolean zipLog(Context context, String log) {
		boolean result = false;
		CharSequence date = DeviceUtils.getCurrentDate();
		long hash = new Date().hashCode();
		// A name already taken (an earlier batch of the same millisecond) moves on to the next number.
		while (new File(getLogDir(context), Build.SERIAL + "_" + date + "_" + hash + ".zip").exists()) {
			hash++;
		}
		String time = date + "_" + hash;
		// Names start with Build.SERIAL so LogFileFilter picks them up.
		String pureFileName = Build.SERIAL + "_" + time + ".log";
		String path = getLogDir(context) + File.separator + Build.SERIAL + "_" + time + ".zip";
		try {
			FileOutputStream fout = new FileOutputStream(path);
			ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(fout));
			ZipEntry entry = new ZipEntry(pureFileName);
			zout.putNextEntry(entry);
			zout.write(log.getBytes());
			zout.close();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean deleteFile(File file) {
		// A missing file counts as deleted.
		return file.exists() ? file.delete() : true;
	}

	/**
	 * Lists the files in the log directory whose names start with the device serial.
	 */
	static File[] listLogFiles(Context context) {
		// Null when the directory does not exist.
		File[] array = null;
		String path = getLogDir(context) + File.separator;
		File directory = new File(path);
		if (directory.isDirectory()) {
			array = directory.listFiles(filter);
		}
		return array;
	}

	private static String getLogDir(Context context) {
		String path = context.getFilesDir().getAbsolutePath();
		File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdir();
		}
		return path;
	}
}
