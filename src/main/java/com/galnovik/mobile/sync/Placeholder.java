/*
 * Empty public class with no members and no behaviour.
 */
package com.galnovik.mobile.sync;

public final class Placeholder {

}
