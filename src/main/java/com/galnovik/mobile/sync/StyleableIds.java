/*
 * Groups attribute resource ids into one int array per custom view or theme, each paired with
 * index constants that name positions in that array. Each index is below its array's length, and
 * each slot is named by exactly one constant. The arrays are filled in static blocks, which run in
 * textual order when the class is first initialized.
 */
package com.galnovik.mobile.sync;

public final class StyleableIds {
	/**
	 * A one-entry array; AlphaView_alphaSize 0 picks its only slot.
	 */
	public static final int[] AlphaView;

	static {
		int[] as = new int[1];
		as[0] = 2130772028;
		AlphaView = as;
	}

	public static final int AlphaView_alphaSize = 0;
	/**
	 * Three slots; the constants below give mtitleText 0, mdisplayBackImage 1 and
	 * mdisplayMoreButton 2, so reordering the array without updating them would make readers get
	 * the wrong attribute.
	 */
	public static final int[] MTitleBar;

	static {
		int[] as = new int[3];
		as[0] = 2130771998;
		as[1] = 2130771999;
		as[2] = 2130772000;
		MTitleBar = as;
	}

	public static final int MTitleBar_mdisplayBackImage = 1;
	public static final int MTitleBar_mdisplayMoreButton = 2;
	public static final int MTitleBar_mtitleText = 0;
	/**
	 * Ten slots, each named once by the ten NumberProgressBar_ constants, which are declared in
	 * name order rather than index order; for example, progress_current is 0 and
	 * progress_unreached_color is 2.
	 */
	public static final int[] NumberProgressBar;

	static {
		int[] as = new int[10];
		as[0] = 2130771972;
		as[1] = 2130771973;
		as[2] = 2130771974;
		as[3] = 2130771975;
		as[4] = 2130771976;
		as[5] = 2130771977;
		as[6] = 2130771978;
		as[7] = 2130771979;
		as[8] = 2130771980;
		as[9] = 2130771981;
		NumberProgressBar = as;
	}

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
	 * The SettingView constants also follow name order: textPrimary 0, textDetail 1, their sizes 2
	 * and 3, then displayArrow, displaySwitch, switchButton, icon and the two divider margins at 4
	 * to 9.
	 */
	public static final int[] SettingView;

	static {
		int[] as = new int[10];
		as[0] = 2130772018;
		as[1] = 2130772019;
		as[2] = 2130772020;
		as[3] = 2130772021;
		as[4] = 2130772022;
		as[5] = 2130772023;
		as[6] = 2130772024;
		as[7] = 2130772025;
		as[8] = 2130772026;
		as[9] = 2130772027;
		SettingView = as;
	}

	public static final int SettingView_displayArrow = 4;
	public static final int SettingView_displaySwitch = 5;
	public static final int SettingView_dividerLeftMargin = 8;
	public static final int SettingView_dividerRightMargin = 9;
	public static final int SettingView_icon = 7;
	public static final int SettingView_switchButton = 6;
	public static final int SettingView_textDetail = 1;
	public static final int SettingView_textDetailSize = 3;
	public static final int SettingView_textPrimary = 0;
	public static final int SettingView_textPrimarySize = 2;
	/**
	 * Fourteen slots, 0 to 13; the fourteen SlidingMenu_ constants cover each one exactly once,
	 * starting with mode at 0.
	 */
	public static final int[] SlidingMenu;

	static {
		int[] as = new int[14];
		as[0] = 2130772001;
		as[1] = 2130772002;
		as[2] = 2130772003;
		as[3] = 2130772004;
		as[4] = 2130772005;
		as[5] = 2130772006;
		as[6] = 2130772007;
		as[7] = 2130772008;
		as[8] = 2130772009;
		as[9] = 2130772010;
		as[10] = 2130772011;
		as[11] = 2130772012;
		as[12] = 2130772013;
		as[13] = 2130772014;
		SlidingMenu = as;
	}

	public static final int SlidingMenu_behindOffset = 3;
	public static final int SlidingMenu_behindScrollScale = 5;
	public static final int SlidingMenu_behindWidth = 4;
	public static final int SlidingMenu_fadeDegree = 11;
	public static final int SlidingMenu_fadeEnabled = 10;
	public static final int SlidingMenu_mode = 0;
	public static final int SlidingMenu_selectorDrawable = 13;
	public static final int SlidingMenu_selectorEnabled = 12;
	public static final int SlidingMenu_shadowDrawable = 8;
	public static final int SlidingMenu_shadowWidth = 9;
	public static final int SlidingMenu_touchModeAbove = 6;
	public static final int SlidingMenu_touchModeBehind = 7;
	public static final int SlidingMenu_viewAbove = 1;
	public static final int SlidingMenu_viewBehind = 2;
	/**
	 * Holds a single attribute, read at Themes_numberProgressBarStyle 0.
	 */
	public static final int[] Themes;

	static {
		int[] as = new int[1];
		as[0] = 2130771982;
		Themes = as;
	}

	public static final int Themes_numberProgressBarStyle = 0;
	/**
	 * Uses the same three-slot layout and index order as MTitleBar, but with its own ids.
	 */
	public static final int[] TitleBar;

	static {
		int[] as = new int[3];
		as[0] = 2130772015;
		as[1] = 2130772016;
		as[2] = 2130772017;
		TitleBar = as;
	}

	public static final int TitleBar_displayBackImage = 1;
	public static final int TitleBar_displayMoreButton = 2;
	public static final int TitleBar_titleText = 0;
	/**
	 * Orders its attributes as normal_img 0, press_img 1 and focus_img 2.
	 */
	public static final int[] checkImage;

	static {
		int[] as = new int[3];
		as[0] = 2130771969;
		as[1] = 2130771970;
		as[2] = 2130771971;
		checkImage = as;
	}

	public static final int checkImage_focus_img = 2;
	public static final int checkImage_normal_img = 0;
	public static final int checkImage_press_img = 1;
	/**
	 * One slot, named by dots_dotsCount.
	 */
	public static final int[] dots;

	static {
		int[] as = new int[1];
		as[0] = 2130771968;
		dots = as;
	}

	public static final int dots_dotsCount = 0;
	/**
	 * Four slots: progress_color 0, bg_color 1, progess_height 2 and bg_height 3.
	 */
	public static final int[] numberProgress;

	static {
		int[] as = new int[4];
		as[0] = 2130771984;
		as[1] = 2130771985;
		as[2] = 2130771986;
		as[3] = 2130771987;
		numberProgress = as;
	}

	public static final int numberProgress_bg_color = 1;
	public static final int numberProgress_bg_height = 3;
	public static final int numberProgress_progess_height = 2;
	public static final int numberProgress_progress_color = 0;
	/**
	 * Ten slots: left-text attributes at 0 to 3, topBackground at 4, right-text attributes at 5 to
	 * 8 and moreVisible at 9.
	 */
	public static final int[] pullup;

	static {
		int[] as = new int[10];
		as[0] = 2130771988;
		as[1] = 2130771989;
		as[2] = 2130771990;
		as[3] = 2130771991;
		as[4] = 2130771992;
		as[5] = 2130771993;
		as[6] = 2130771994;
		as[7] = 2130771995;
		as[8] = 2130771996;
		as[9] = 2130771997;
		pullup = as;
	}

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
	/**
	 * One slot, read at sportData_sport_type 0.
	 */
	public static final int[] sportData;

	static {
		int[] as = new int[1];
		as[0] = 2130771983;
		sportData = as;
	}

	public static final int sportData_sport_type = 0;
}
