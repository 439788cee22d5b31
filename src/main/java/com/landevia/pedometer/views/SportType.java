/*
 * Enum of three constants naming the step, calorie and distance measures.
 */
package com.landevia.pedometer.views;

public enum SportType {
	
	STEP, 
	
	CALORIES,
	
	DISTANCE
}
