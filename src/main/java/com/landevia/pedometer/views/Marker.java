/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.landevia.pedometer.views;

public interface Marker {
}
