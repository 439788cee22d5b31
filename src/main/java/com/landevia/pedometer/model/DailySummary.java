/*
 * Holds three untyped lists, a float total and a RecordInfo; unlike ChartData, its lists start
 * null.
 */
package com.landevia.pedometer.model;

import java.util.ArrayList;

public final class DailySummary {
    public ArrayList entries;
    public ArrayList firstList;
    public ArrayList secondList;
    public float total;
    public RecordInfo recordInfo;
}
