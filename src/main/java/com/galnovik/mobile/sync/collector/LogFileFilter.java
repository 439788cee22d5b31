/*
 * Accepts file names that start with the device serial, which is how LogFiles names its zips.
 */
package com.galnovik.mobile.sync.collector;

import android.os.Build;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File file, String name) {
		return name.startsWith(Build.SERIAL);
	}
}
