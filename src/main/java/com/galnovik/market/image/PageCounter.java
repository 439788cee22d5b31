/*
 * The fields are public and unsynchronized; callers read and advance them directly, starting from
 * page 1.
 */
package com.galnovik.market.image;

/**
 * Mutable paging state with defaults: counts 0, page index 1, page size 20, more pages on.
 */
public final class PageCounter {
	
	public int totalCount = 0;
	public int pageCount = 0;
	public int pageIndex = 1;
	public int pageSize = 20;
	public boolean hasMore = true;
}
