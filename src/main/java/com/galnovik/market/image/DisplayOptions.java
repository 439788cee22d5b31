package com.galnovik.market.image;

/**
 * Mutable settings with defaults: offsets 0, scale 1, durationMillis 20, animate on.
 */
public final class DisplayOptions {
	
	public int offsetX = 0;
	public int offsetY = 0;
	public int scale = 1;
	public int durationMillis = 20;
	public boolean animate = true;
}
