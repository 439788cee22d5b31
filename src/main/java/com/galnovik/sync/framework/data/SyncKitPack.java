/*
 * A plain Pack that adds nothing but passing on its module name.
 */
package com.galnovik.sync.framework.data;

public class SyncKitPack extends Pack {

	private static final long serialVersionUID = -1974238170284778230L;

	public SyncKitPack(String module) {
		super(module);
	}

}
