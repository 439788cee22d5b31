package com.landevia.pedometer.model;

/**
 * The time window of a day chart: its bounds, its three x-axis labels, its length in hours and
 * which of the four layouts it is. Numeric fields default to zero and strings to null until set.
 */
public final class RecordInfo {
    public long endTime;
    public String startLabel;
    public String endLabel;
    public long startTime;
    public int hours;
    public String middleLabel;
    public int layout;
}
