/*
 * Logging helper that writes every message under one default tag. Each message is prefixed with
 * the calling thread's name, the caller's file and line, and an optional per-call tag. All public
 * methods funnel into printLog with a level from android.util.Log. The toggles and the default tag
 * are static and shared by every caller.
 */
package com.galnovik.sync.framework;

import android.text.TextUtils;
import android.util.Log;

public class Dump {
	private static String sDefaultTAG = "geak";

	private static boolean sToggleFileLineNumber = true;
	private static boolean sToggleThread = true;

	public static void d(final String msg) {
		printLog(Log.DEBUG, null, msg, null);
	}

	public static void d(final String tag, final String msg) {
		printLog(Log.DEBUG, tag, msg, null);
	}

	public static void e(final String msg) {
		printLog(Log.ERROR, null, msg, null);
	}

	public static void e(final String tag, final String msg) {
		printLog(Log.ERROR, tag, msg, null);
	}

	public static void e(final String tag, final String msg, final Throwable t) {
		printLog(Log.ERROR, tag, msg, t);
	}

	public static void e(final String msg, final Throwable t) {
		printLog(Log.ERROR, null, msg, t);
	}

	public static void i(final String msg) {
		printLog(Log.INFO, null, msg, null);
	}

	public static void i(final String tag, final String msg) {
		printLog(Log.INFO, tag, msg, null);
	}

	private static void printLog(final int level, final String tag, final String msg, final Throwable t) {
		final StringBuilder sb = new StringBuilder();
		if (sToggleThread) {
			final Thread thread = Thread.currentThread();
			sb.append("<").append(thread.getName()).append(">");
		}
		if (sToggleFileLineNumber) {
			// On Android, frames 0 and 1 belong to the stack-trace call itself, 2 is printLog, 3
			// is the public d/e/i/v/w wrapper, and 4 is the code that logged. Calling printLog
			// through any other path shifts this index.
			final StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
			sb.append("[").append(stack.getFileName()).append(":").append(stack.getLineNumber()).append("]");
		}
		// A null or empty tag adds no bracket.
		if (!TextUtils.isEmpty(tag)) {
			sb.append("[").append(tag).append("]");
		}
		sb.append(" ").append(msg);
		if (t != null) {
			// The throwable's full stack trace follows on the next line.
			sb.append('\n').append(android.util.Log.getStackTraceString(t));
		}
		// A level other than these five prints nothing.
		switch (level) {
		case Log.VERBOSE:
			android.util.Log.v(sDefaultTAG, sb.toString());
			break;
		case Log.DEBUG:
			android.util.Log.d(sDefaultTAG, sb.toString());
			break;
		case Log.INFO:
			android.util.Log.i(sDefaultTAG, sb.toString());
			break;
		case Log.WARN:
			android.util.Log.w(sDefaultTAG, sb.toString());
			break;
		case Log.ERROR:
			android.util.Log.e(sDefaultTAG, sb.toString());
			break;
		}
	}

	/**
	 * set the default tag
	 * 
	 * @param tag
	 *            the default tag for log
	 */
	public static void setDefaultTag(final String tag) {
		// A null or empty tag is ignored and the previous one is kept.
		if (!TextUtils.isEmpty(tag)) {
			sDefaultTAG = tag;
		}
	}

	/**
	 * Turning this off also skips the stack-trace lookup, which every log call otherwise pays for.
	 */
	public static void setToggleFileLineNumber(final boolean toggle) {
		sToggleFileLineNumber = toggle;
	}

	public static void setToggleThread(final boolean toggle) {
		sToggleThread = toggle;

	}

	public static void v(final String msg) {
		printLog(Log.VERBOSE, null, msg, null);
	}

	public static void v(final String tag, final String msg) {
		printLog(Log.VERBOSE, tag, msg, null);
	}

	public static void w(final String msg) {
		printLog(Log.WARN, null, msg, null);
	}

	public static void w(final String tag, final String msg) {
		printLog(Log.WARN, tag, msg, null);
	}

	public static void w(final String tag, final String msg, final Throwable t) {
		printLog(Log.WARN, tag, msg, t);
	}

	public static void w(final String msg, final Throwable t) {
		printLog(Log.WARN, null, msg, t);
	}
}
