/*
 * Static, process-wide logger over android.util.Log, configured through static fields. printLog
 * takes one of two paths. With debugMode on, only INFO, WARN and ERROR messages are written, with
 * no prefix. Otherwise, when enabled, any message at or above level is written with optional
 * prefixes for author, thread name, calling class and method, and file and line. The settings are
 * plain static fields with no synchronization.
 */
package com.galnovik.mobile.sync.citydata;

import android.util.Log;

/**
 * A simple debug tool
 */
public final class Logger {

	/**
	 * Master switch for the non-debug path only; debugMode output ignores it.
	 */
	private static boolean enabled = true;

	/**
	 * Minimum priority for the non-debug path. VERBOSE (2) is the lowest priority, so it lets
	 * every level through.
	 */
	private static int level = Log.VERBOSE;

	private static boolean showStackTrace = true;

	private static boolean showAuthor = false;

	private static String author = "Author";

	private static String tag = "Tag";

	private static boolean showThreadName = false;

	private static boolean showMethodName = false;

	private static boolean showFileLine = false;

	/**
	 * When true, printLog takes its short branch. That branch never writes DEBUG or VERBOSE
	 * messages and always appends a throwable's stack trace, whatever showStackTrace says.
	 */
	private static boolean debugMode = false;

	public static void setTag(final String value) {
		if (value == null) {
			// null restores the default tag.
			tag = "Tag";
		} else {
			tag = value;
		}
	}

	public static void debug(final String message) {
		printLog(Log.DEBUG, message, null);
	}

	public static void debug(final String message, final Throwable throwable) {
		printLog(Log.DEBUG, message, throwable);
	}

	public static void error(final String message) {
		printLog(Log.ERROR, message, null);
	}

	public static void error(final String message, final Throwable throwable) {
		printLog(Log.ERROR, message, throwable);
	}

	public static void info(final String message) {
		printLog(Log.INFO, message, null);
	}

	public static void verbose(final String message) {
		printLog(Log.VERBOSE, message, null);
	}

	public static void warn(final String message) {
		printLog(Log.WARN, message, null);
	}

	public static void warn(final String message, final Throwable throwable) {
		printLog(Log.WARN, message, throwable);
	}

	public static void enable() {
		enabled = true;
	}

	public static void disableDebug() {
		debugMode = false;
	}

	public static void enableStackTrace() {
		showStackTrace = true;
	}

	public static void resetLevel() {
		level = Log.VERBOSE;
	}

	public static void enableThreadName() {
		showThreadName = true;
	}

	public static void enableMethodName() {
		showMethodName = true;
	}

	public static void disableFileLine() {
		showFileLine = false;
	}

	private static void printLog(final int type, final String message,
			final Throwable throwable) {
		if (debugMode) {
			// ASSERT also passes this test but falls into an empty case, so only INFO, WARN and
			// ERROR are written.
			if (type >= Log.INFO) {
				final String t = tag;
				final String content = message
						+ (throwable == null ? "" : "\n"
								+ Log.getStackTraceString(throwable));

				switch (type) {
				case Log.ASSERT:
					break;

				case Log.DEBUG:
					break;

				case Log.ERROR:
					Log.e(t, content);
					break;

				case Log.INFO:
					Log.i(t, content);
					break;

				case Log.VERBOSE:
					break;

				case Log.WARN:
					Log.w(t, content);
					break;

				default:
					break;
				}
			}

			return;
		} else if ((debugMode && type >= Log.INFO)
				|| (!debugMode && enabled && type >= level)) {
			final String t = tag;

			final StringBuilder sb = new StringBuilder();
			if (showAuthor) {
				sb.append("[");
				sb.append(author);
				sb.append("] ");
			}
			if (showThreadName || showMethodName || showFileLine) {
				final Thread currentThread = Thread.currentThread();
				if (showThreadName) {
					sb.append("<");
					sb.append(currentThread.getName());
					sb.append("> ");
				}
				if (showMethodName) {
					// Android reports the stack as VMStack, Thread.getStackTrace, printLog, then
					// the public Logger method, so index 4 is the code that called Logger. Adding
					// another helper call between them would shift this index.
					final StackTraceElement ste = currentThread.getStackTrace()[4];
					String className = ste.getClassName();
					if (className != null) {
						final int lastIndexOfDot = className.lastIndexOf('.');
						// With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name;
						// "a.b.Foo" becomes "Foo".
						className = className.substring(lastIndexOfDot + 1);
					}
					sb.append("[");
					sb.append(className);
					sb.append("::");
					sb.append(ste.getMethodName());
					sb.append("] ");
				}
				if (showFileLine) {
					final StackTraceElement ste = currentThread.getStackTrace()[4];
					sb.append("[");
					sb.append(ste.getFileName());
					sb.append("::");
					sb.append(ste.getLineNumber());
					sb.append("] ");
				}
			}
			sb.append(message);
			// showStackTrace is consulted only on this path.
			if (throwable != null && showStackTrace) {
				sb.append('\n');
				sb.append(Log.getStackTraceString(throwable));
			}

			switch (type) {
			case Log.ASSERT:
				break;

			case Log.DEBUG:
				Log.d(t, sb.toString());
				break;

			case Log.ERROR:
				Log.e(t, sb.toString());
				break;

			case Log.INFO:
				Log.i(t, sb.toString());
				break;

			case Log.VERBOSE:
				Log.v(t, sb.toString());
				break;

			case Log.WARN:
				Log.w(t, sb.toString());
				break;

			default:
				break;
			}

			return;
		}
	}
}
