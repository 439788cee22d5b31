/*
 * Holds a three-element int array and three indexes into it, 0 to 2; adding or reordering elements
 * means updating those indexes.
 */
package com.galnovik.market.mobile;

public final class StyleableRes {
    public static final int[] MTitleBar;
    public static final int MTitleBar_mtitleText;
    public static final int MTitleBar_mdisplayBackImage;
    public static final int MTitleBar_mdisplayMoreButton = 2;

    static {
        MTitleBar_mdisplayBackImage = 1;
        MTitleBar_mtitleText = 0;
        MTitleBar = new int[]{
                2130771998, 2130771999, 2130772000
        };
    }
}
