package com.landevia.pedometer.model;

import java.util.ArrayList;

/**
 * Lists start empty, never null. average is assigned separately and not computed from values.
 */
public final class ChartData {
    public float average;
    public ArrayList values = new ArrayList();
    public ArrayList labels = new ArrayList();
}
