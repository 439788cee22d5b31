package com.landevia.pedometer.model;

/**
 * Nothing ties value to startTime and endTime. All fields default to zero.
 */
public final class DurationStat {
    public long endTime;
    public float value;
    public long startTime;
}
