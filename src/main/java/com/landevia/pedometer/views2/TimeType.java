package com.landevia.pedometer.views2;

/**
 * WEEK changes only the header label. Arrow clicks are ignored in WEEK.
 */
public enum TimeType {
    DAY,
    WEEK
}
