package com.galnovik.sync.remote.api;

/**
 * Empty and final; holds no constants or methods.
 */
public final class Bean$Type {
}
