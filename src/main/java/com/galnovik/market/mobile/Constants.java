/*
 * Empty final class with no members, so it holds no constants.
 */
package com.galnovik.market.mobile;

public final class Constants {
}
