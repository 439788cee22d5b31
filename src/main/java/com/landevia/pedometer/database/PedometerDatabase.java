/*
 * Declares no fields, constructors or methods; the class body is empty.
 */
package com.landevia.pedometer.database;

public final class PedometerDatabase {
}
