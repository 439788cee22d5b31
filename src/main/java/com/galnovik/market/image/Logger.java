/*
 * Static logging front end over android.util.Log. The public error and debug methods pass a
 * priority, an optional tag and an optional throwable to one private log method. Static flags,
 * changed by the small setters, decide whether a line is written and which prefixes it gets. Raw
 * mode passes INFO and above straight through. Normal mode filters on enabled and the minimum
 * level, then builds a prefixed message.
 */
package com.galnovik.market.image;

import android.util.Log;

public final class Logger {

	/**
	 * Only normal mode reads this; raw mode ignores it.
	 */
	private static boolean enabled = true;
	/**
	 * Minimum priority written in normal mode; VERBOSE, the lowest Log level, lets every call
	 * through.
	 */
	private static int level = Log.VERBOSE;
	private static boolean logStackTrace = true;
	private static boolean includeAuthor = false;
	private static String author = "Author";
	private static String tag = "Tag";
	/**
	 * The include flags add per-call prefixes; class and line each read the current thread's stack
	 * trace on every call.
	 */
	private static boolean includeThread = false;
	private static boolean includeClass = false;
	private static boolean includeLine = false;
	private static boolean rawMode = false;

	public static void enable() {
		enabled = true;
	}

	/**
	 * A null tag is replaced by the default tag set through setTag.
	 */
	private static void log(int priority, String tag, String msg,
			Throwable tr) {
		if (rawMode) {
			// Raw mode drops VERBOSE and DEBUG and ignores enabled and level; the stack trace is
			// appended even when logStackTrace is off.
			if (priority >= Log.INFO) {
				if (tag == null) {
					tag = Logger.tag;
				}
				if (tr != null) {
					msg += "\n" + Log.getStackTraceString(tr);
				}
				switch (priority) {
				case Log.INFO:
					Log.i(tag, msg);
					break;
				case Log.WARN:
					Log.w(tag, msg);
					break;
				case Log.ERROR:
					Log.e(tag, msg);
					break;
				}
			}
		} else if ((rawMode && priority >= Log.INFO)
				|| (!rawMode && enabled && priority >= level)) {
			if (tag == null) {
				tag = Logger.tag;
			}
			final StringBuilder builder = new StringBuilder();
			if (includeAuthor) {
				builder.append("[").append(author).append("]").append(
						" ");
			}
			// Prefixes appear in a fixed order: author, thread, caller class and method, then file
			// and line, e.g. "<threadName> [Caller::method] message" with thread and class on.
			if (includeThread || includeClass || includeLine) {
				final Thread currentThread = Thread.currentThread();
				if (includeThread) {
					builder.append("<").append(currentThread.getName()).append(
							">").append(" ");
				}
				if (includeClass) {
					// Frame 4 is read as the caller; this depends on the fixed call depth from a
					// public method through log, so an added wrapper layer would shift it.
					final StackTraceElement stackTrace = currentThread
							.getStackTrace()[4];
					String className = stackTrace.getClassName();
					// Keeps only the simple name after the last dot; a name with no dot stays
					// whole, because lastIndexOf gives -1 and substring starts at 0.
					if (className != null && className.length() != 0) {
						className = className
								.substring(className.lastIndexOf(".") + 1);
					}
					builder.append("[").append(className)
							.append("::").append(stackTrace.getMethodName())
							.append("]").append(" ");
				}
				if (includeLine) {
					final StackTraceElement stackTrace = currentThread
							.getStackTrace()[4];
					builder.append("[").append(stackTrace.getFileName()).append(
							"::").append(stackTrace.getLineNumber()).append(
							"]").append(" ");
				}
			}
			builder.append(msg);
			if (tr != null && logStackTrace) {
				builder.append('\n');
				builder.append(Log.getStackTraceString(tr));
			}
			// Priorities outside VERBOSE to ERROR, such as ASSERT, are written nowhere.
			switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, builder.toString());
				break;
			case Log.DEBUG:
				Log.d(tag, builder.toString());
				break;
			case Log.INFO:
				Log.i(tag, builder.toString());
				break;
			case Log.WARN:
				Log.w(tag, builder.toString());
				break;
			case Log.ERROR:
				Log.e(tag, builder.toString());
				break;
			}
		}
	}

	/**
	 * Null restores the default tag rather than storing null, so log always has a tag to fall back
	 * on.
	 */
	public static void setTag(String newTag) {
		if (newTag == null) {
			tag = "Tag";
		} else {
			tag = newTag;
		}
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg, null);
	}

	public static void error(String msg, Throwable tr) {
		log(Log.ERROR, null, msg, tr);
	}

	public static void enableLogStack() {
		logStackTrace = true;
	}

	public static void error(String msg) {
		log(Log.ERROR, null, msg, null);
	}

	public static void enableThread() {
		includeThread = true;
	}

	public static void debug(String msg) {
		log(Log.DEBUG, null, msg, null);
	}

	public static void enableClass() {
		includeClass = true;
	}

	public static void disableLine() {
		includeLine = false;
	}

	public static void disableRaw() {
		rawMode = false;
	}

	public static void resetLevel() {
		level = Log.VERBOSE;
	}
}
