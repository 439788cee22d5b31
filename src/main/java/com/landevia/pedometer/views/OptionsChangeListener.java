/*
 * Callback that carries one boolean through onCheckedChanged.
 */
package com.landevia.pedometer.views;

public interface OptionsChangeListener {

    void onCheckedChanged(boolean confirmed);
}
