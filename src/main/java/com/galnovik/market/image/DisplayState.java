/*
 * LoadImageTask checks CORRECT before replacing a view's bitmap with its result.
 */
package com.galnovik.market.image;

public enum DisplayState {
	NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT;
}
