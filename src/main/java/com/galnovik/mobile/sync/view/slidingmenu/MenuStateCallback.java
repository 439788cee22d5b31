/*
 * Marker interface for menu state callbacks, with no methods.
 */
package com.galnovik.mobile.sync.view.slidingmenu;

public interface MenuStateCallback {

}
