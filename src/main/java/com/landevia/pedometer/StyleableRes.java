/*
 * Pairs each styleable group's attribute-id array with per-attribute index constants, the two
 * things Context.obtainStyledAttributes and the TypedArray getters need. An index is a position in
 * its array, not an id. NumberProgressBar_progress_max is 1, so reading that index from a
 * TypedArray built with the NumberProgressBar array gives the value of its second attribute id.
 */
package com.landevia.pedometer;

public final class StyleableRes {
    public static final int NumberProgressBar_progress_current = 0;
    public static final int NumberProgressBar_progress_max = 1;
    public static final int NumberProgressBar_progress_reached_bar_height = 4;
    public static final int NumberProgressBar_progress_reached_color = 3;
    public static final int NumberProgressBar_progress_text_color = 7;
    public static final int NumberProgressBar_progress_text_offset = 8;
    public static final int NumberProgressBar_progress_text_size = 6;
    public static final int NumberProgressBar_progress_text_visibility = 9;
    public static final int NumberProgressBar_progress_unreached_bar_height = 5;
    public static final int NumberProgressBar_progress_unreached_color = 2;
    /**
     * These arrays are blank finals, filled in by the static block below. Java requires each to be
     * assigned exactly once there, or the class does not compile.
     */
    public static final int[] NumberProgressBar;
    public static final int[] Themes;
    public static final int Themes_numberProgressBarStyle = 0;
    public static final int[] checkImage;
    public static final int checkImage_focus_img = 2;
    public static final int checkImage_normal_img = 0;
    public static final int checkImage_press_img = 1;
    public static final int[] dots;
    public static final int dots_dotsCount = 0;
    public static final int[] numberProgress;
    public static final int numberProgress_bg_color = 1;
    public static final int numberProgress_bg_height = 3;
    public static final int numberProgress_progess_height = 2;
    public static final int numberProgress_progress_color = 0;
    public static final int[] pullup;
    public static final int pullup_leftText = 0;
    public static final int pullup_leftTextColor = 2;
    public static final int pullup_leftTextSize = 1;
    public static final int pullup_leftTextVisible = 3;
    public static final int pullup_moreVisible = 9;
    public static final int pullup_rightText = 5;
    public static final int pullup_rightTextColor = 7;
    public static final int pullup_rightTextSize = 6;
    public static final int pullup_rightTextVisible = 8;
    public static final int pullup_topBackground = 4;
    public static final int[] sportData;
    public static final int sportData_sport_type = 0;

    static {
        NumberProgressBar = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977,2130771978, 2130771979, 2130771980, 2130771981};

        Themes = new int[]{2130771982};

        checkImage = new int[]{2130771969, 2130771970, 2130771971};

        dots = new int[]{2130771968};

        numberProgress = new int[]{2130771984, 2130771985, 2130771986, 2130771987};

        pullup = new int[]{2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994,2130771995, 2130771996, 2130771997};

        sportData = new int[]{2130771983};

    }
}
