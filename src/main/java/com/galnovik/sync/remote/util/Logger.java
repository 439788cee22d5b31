/*
 * Every public method funnels into log with a priority, an optional tag and an optional Throwable,
 * and the static fields decide whether and how the line is written. The setters only change these
 * shared static flags, which are not synchronized.
 */
package com.galnovik.sync.remote.util;

import android.util.Log;

/**
 * Log helper of the remote API: one tag, with the thread, the caller and the line in front of each
 * message as configured.
 */
public final class Logger {

    private static boolean enabled = true;
    /**
     * When true, log switches to the bare mode described on it, and enabled and level are ignored.
     */
    private static boolean logcat = false;
    private static int level = Log.VERBOSE;
    private static boolean stackTrace = true;
    private static boolean threadName = false;
    private static boolean methodName = false;
    private static boolean lineNumber = false;
    private static String tag = "Tag";

    /**
     * Logcat mode writes only INFO and above, bare; otherwise enabled and level gate the line.
     */
    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (tag == null) {
            // A null tag falls back to the default set through setTag.
            tag = Logger.tag;
        }
        // Example: with logcat false, enabled true and level VERBOSE, a DEBUG call passes; with
        // logcat true the same DEBUG call is dropped because DEBUG is below INFO.
        if (logcat ? priority < Log.INFO : !enabled || priority < level) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (!logcat) {
            Thread current = Thread.currentThread();
            StackTraceElement caller = null;
            // Walks the stack from the top and stops at the first frame that is not Logger, Thread
            // or a dalvik class, so caller is the code that called the public method; if no frame
            // qualifies, it ends as the last frame.
            for (StackTraceElement e : current.getStackTrace()) {
                caller = e;
                if (!e.getClassName().equals(Logger.class.getName())
                        && !e.getClassName().equals(Thread.class.getName())
                        && !e.getClassName().startsWith("dalvik.")) {
                    break;
                }
            }
            if (threadName) {
                sb.append('<').append(current.getName()).append("> ");
            }
            if (methodName) {
                String cls = caller.getClassName();
                // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo"; with no dot,
                // lastIndexOf returns -1 and the whole name is kept.
                sb.append('[').append(cls.substring(cls.lastIndexOf('.') + 1)).append("::")
                        .append(caller.getMethodName()).append("] ");
            }
            if (lineNumber) {
                sb.append('[').append(caller.getFileName()).append("::")
                        .append(caller.getLineNumber()).append("] ");
            }
        }
        sb.append(msg);
        // In logcat mode the stack trace is always appended; otherwise it is appended only when
        // stackTrace is on.
        if (tr != null && (logcat || stackTrace)) {
            sb.append('\n').append(Log.getStackTraceString(tr));
        }
        // The prefixes, the message and any trace go out as one log entry.
        Log.println(priority, tag, sb.toString());
    }

    public static void debugMessage(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public static void errorMessage(String msg) {
        log(Log.ERROR, null, msg, null);
    }

    public static void errorWithException(String msg, Throwable tr) {
        log(Log.ERROR, null, msg, tr);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void disableLogcat() {
        logcat = false;
    }

    public static void enable() {
        enabled = true;
    }

    public static void resetLevel() {
        level = Log.VERBOSE;
    }

    public static void enableStackTrace() {
        stackTrace = true;
    }

    public static void enableThreadName() {
        threadName = true;
    }

    public static void enableMethodName() {
        methodName = true;
    }

    public static void disableLineNumber() {
        lineNumber = false;
    }

    public static void setTag(String value) {
        // Null restores the default tag instead of being stored.
        tag = value == null ? "Tag" : value;
    }
}
