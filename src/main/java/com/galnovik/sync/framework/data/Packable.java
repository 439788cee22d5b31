/*
 * A serializable store of values under byte keys that also names its module.
 */
package com.galnovik.sync.framework.data;

import java.io.Serializable;

interface Packable extends Serializable{
    
	Object get(byte key);

	String getModule();

	void put(byte key, Object object);
}
