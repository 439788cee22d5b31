/*
 * Holds the single Collector, which is created the first time INSTANCE is read.
 */
package com.galnovik.mobile.sync.collector;

final class CollectorHolder {
	static final Collector INSTANCE = new Collector();
}
