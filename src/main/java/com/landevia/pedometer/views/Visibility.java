/*
 * Two-valued enum; Visible has ordinal 0 and Invisible has ordinal 1.
 */
package com.landevia.pedometer.views;

public enum Visibility {
	
	Visible,
	
	Invisible,
}
