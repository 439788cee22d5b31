package com.galnovik.mobile.sync.config;

import android.os.Environment;

import java.io.File;

/**
 * Sync共享目录
 */
public final class SyncPaths {

	/**
	 * 同步临时文件路径
	 */
	public static final String syncDirectory = Environment.getExternalStorageDirectory() + File.separator + "GeakSync";
}
