/*
 * The callback the data observers invoke, with no arguments, when their watched content changes.
 */
package com.landevia.pedometer.observer;

public interface ConnectionListener {
    void onDataChanged();
}
