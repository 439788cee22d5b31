/*
 * Selects which measure the chart helpers read: steps, calories or distance.
 */
package com.landevia.pedometer.util;

public enum StatType {
	STEP, CALORIES, DISTANCE;
}
