/*
 * Task lifecycle: execute moves PENDING to RUNNING, and the handler sets FINISHED.
 */
package com.galnovik.market.image;

public enum TaskStatus {

	PENDING, RUNNING, FINISHED;
	
}
