package com.landevia.pedometer.model;

/**
 * Nothing ties distance to startTime and endTime. All fields default to zero.
 */
public final class DurationStat {
    public long endTime;
    public float distance;
    public long startTime;
}
