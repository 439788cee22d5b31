package com.landevia.pedometer.model;

/**
 * Numeric fields default to zero and strings to null until set. value is kept as text.
 */
public final class RecordInfo {
    public long endTime;
    public String label;
    public String note;
    public long startTime;
    public int type;
    public String value;
    public int weather;
}
