/*
 * Holds one key string and one value string, both null until assigned.
 */
package com.landevia.pedometer.model;

public final class StringPair {
    public String key;
    public String value;
}
