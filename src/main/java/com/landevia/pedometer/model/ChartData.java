package com.landevia.pedometer.model;

import java.util.ArrayList;

/**
 * Lists start empty, never null. maxValue is assigned separately and not computed from values.
 */
public final class ChartData {
    public float maxValue;
    public ArrayList values = new ArrayList();
    public ArrayList labels = new ArrayList();
}
