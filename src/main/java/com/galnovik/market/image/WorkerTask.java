/*
 * Callable base holding the arguments that execute sets before submission.
 */
package com.galnovik.market.image;

import java.util.concurrent.Callable;

abstract class WorkerTask implements Callable {

	Object[] params;
}
