/*
 * Splits a non-empty list of events into consecutive blocks of ten and keeps their order; the last
 * block holds the remainder.
 */
package com.galnovik.mobile.sync.collector;

import java.util.ArrayList;
import java.util.List;

public final class EventBatcher {
	private int blockIndex;
	private int blockSize;
	private int blockCount;
	private List events;

	public EventBatcher(List eventList) {
		this(eventList, 10);
	}

	private EventBatcher(List eventList, int size) {
		blockIndex = 1;
		blockSize = 10;
		blockCount = 0;
		// A null or empty list is rejected here, so callers must check the size first, as
		// EventProcessor does.
		if ((eventList == null) || (eventList.size() == 0))
			throw new NullPointerException("data is null or size of data is 0.");
		this.events = eventList;
		this.blockSize = 10;
		// This is ceiling division: 25 events give 1 + 24/10 = 3 blocks, and 10 events give 1 +
		// 9/10 = 1.
		this.blockCount = ((1 + (eventList.size() - 1) / this.blockSize));
	}

	private List getBlock(int index) {
		if ((index < 0) || (index > this.blockCount))
			throw new IllegalArgumentException("index < 0 or index > blockCount");
		List block = new ArrayList();
		for (int i = 0; i < this.blockSize; ++i) {
			// Block indices start at 1, so block 3 reads positions 20 to 29 and stops at the end
			// of the list.
			int j = (index - 1) * this.blockSize + i;
			if (j >= this.events.size())
				break;
			block.add(this.events.get(j));
		}
		return block;
	}

	public final List partition() {
		List blocks = new ArrayList();
		for (int i = 1; i <= this.blockCount; ++i) {
			List list = getBlock(i);
			blocks.add(list);
		}
		return blocks;
	}
}
