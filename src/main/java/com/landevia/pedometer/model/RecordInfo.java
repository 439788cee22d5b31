package com.landevia.pedometer.model;

/**
 * Numeric fields default to zero and strings to null until set. date is kept as text.
 */
public final class RecordInfo {
    public long endTime;
    public String name;
    public String note;
    public long startTime;
    public int type;
    public String date;
    public int count;
}
