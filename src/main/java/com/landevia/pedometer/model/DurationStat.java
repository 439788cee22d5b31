package com.landevia.pedometer.model;

/**
 * Nothing ties period to startTime and endTime. All fields default to zero.
 */
public final class DurationStat {
    public long endTime;
    public float period;
    public long startTime;
}
