/*
 * Thirty constants whose values cover 0x7f010000 through 0x7f01001d once each, with no gaps or
 * repeats; declaration order does not follow value order. As static final int literals they are
 * compile-time constants that Java inlines into the classes reading them, so a changed value only
 * reaches classes recompiled against this one.
 */
package com.landevia.pedometer;

// Attribute resource ids.
public final class AttrRes {

	public static final int dotsCount = 0x7f010000;

	public static final int numberProgressBarStyle = 0x7f01000e;

	public static final int rightTextColor = 0x7f01001b;

	public static final int normal_img = 0x7f010001;

	/**
	 * progress_current through progress_text_visibility take the consecutive low values 0x04 to
	 * 0x0d, and numberProgressBarStyle follows at 0x0e.
	 */
	public static final int progress_current = 0x7f010004;

	public static final int sport_type = 0x7f01000f;

	public static final int focus_img = 0x7f010003;

	public static final int progress_text_offset = 0x7f01000c;

	public static final int progress_color = 0x7f010010;

	public static final int rightText = 0x7f010019;

	public static final int progress_reached_bar_height = 0x7f010008;

	public static final int progress_max = 0x7f010005;

	public static final int rightTextSize = 0x7f01001a;

	public static final int topBackground = 0x7f010018;

	public static final int leftTextColor = 0x7f010016;

	public static final int rightTextVisible = 0x7f01001c;

	public static final int leftTextSize = 0x7f010015;

	public static final int bg_height = 0x7f010013;

	public static final int progess_height = 0x7f010012;

	public static final int progress_text_color = 0x7f01000b;

	public static final int press_img = 0x7f010002;

	public static final int progress_unreached_bar_height = 0x7f010009;

	public static final int progress_reached_color = 0x7f010007;

	/**
	 * leftText through moreVisible fill 0x14 to 0x1d, the top of the range.
	 */
	public static final int leftText = 0x7f010014;

	public static final int progress_text_size = 0x7f01000a;

	public static final int progress_text_visibility = 0x7f01000d;

	public static final int moreVisible = 0x7f01001d;

	public static final int bg_color = 0x7f010011;

	public static final int leftTextVisible = 0x7f010017;

	public static final int progress_unreached_color = 0x7f010006;
}
