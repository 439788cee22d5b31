/*
 * Formats the current moment with any SimpleDateFormat pattern, using the default time zone and
 * locale.
 */
package com.galnovik.sync.remote.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    /** Date and time down to the millisecond, digits only, e.g. 20240131235959123. */
    public static final String compactDateTime = "yyyyMMddHHmmssSSS";

    public static String formatNow(String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
