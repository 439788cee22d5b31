/*
 * Forty-five constants whose values fill 0x7f0c0000 through 0x7f0c002c exactly once each, so the
 * low 16 bits run from 0 to 44 with no gaps. Declaration order differs from value order:
 * transparent (0x10) is declared first, while the lowest value, 0x00, is declared near the middle.
 */
package com.landevia.pedometer;

// Color resource ids.
public final class ColorRes {

	/**
	 * transparent, transparent_more, transparent_all and transparent_blue take the consecutive
	 * values 0x10 to 0x13.
	 */
	public static final int transparent = 0x7f0c0010;

	public static final int white = 0x7f0c0009;

	public static final int transparent_more = 0x7f0c0011;

	/**
	 * The four solid_ colors sit at 0x02 to 0x05: red, blue, green, yellow in value order.
	 */
	public static final int solid_green = 0x7f0c0004;

	public static final int transparent_all = 0x7f0c0012;

	public static final int trend_dot_color = 0x7f0c000d;

	public static final int solid_blue = 0x7f0c0003;

	public static final int dark_gray = 0x7f0c0006;

	public static final int grep_dark = 0x7f0c0015;

	/**
	 * step_progress_color, distance_progress_color, cal_progress_color and sprot_progress_bg_color
	 * occupy 0x28 to 0x2b; sport_color_poly at 0x2c holds the highest value.
	 */
	public static final int step_progress_color = 0x7f0c0028;

	public static final int main_statue_bg_color = 0x7f0c001d;

	/**
	 * list_header_color, list_item_color and list_divider_color are consecutive at 0x23 to 0x25,
	 * while list_item_bg_color sits apart at 0x1f.
	 */
	public static final int list_header_color = 0x7f0c0023;

	public static final int black = 0x7f0c000f;

	public static final int cal_progress_color = 0x7f0c002a;

	public static final int list_item_bg_color = 0x7f0c001f;

	public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f0c0001;

	public static final int standard_title_color = 0x7f0c000e;

	public static final int sport_color_poly = 0x7f0c002c;

	public static final int trend_dot_current_color = 0x7f0c000c;

	public static final int distance_progress_color = 0x7f0c0029;

	public static final int sprot_progress_bg_color = 0x7f0c002b;

	public static final int list_item_color = 0x7f0c0024;

	public static final int setting_title_color = 0x7f0c0017;

	public static final int com_sina_weibo_sdk_blue = 0x7f0c0000;

	public static final int transparent_blue = 0x7f0c0013;

	public static final int red = 0x7f0c0007;

	public static final int share_title_color = 0x7f0c0014;

	public static final int list_divider_color = 0x7f0c0025;

	public static final int wheel_text_color = 0x7f0c0026;

	public static final int blue = 0x7f0c0008;

	public static final int area_color = 0x7f0c000a;

	public static final int person_setting_disable_color = 0x7f0c0027;

	public static final int bg_light_green = 0x7f0c001a;

	public static final int menu_divide_color = 0x7f0c0018;

	public static final int main_statue_color = 0x7f0c001c;

	public static final int share_item_click_color = 0x7f0c000b;

	public static final int main_title_color = 0x7f0c001e;

	public static final int sport_small_color = 0x7f0c0022;

	public static final int solid_yellow = 0x7f0c0005;

	public static final int sport_more_color = 0x7f0c0021;

	public static final int solid_red = 0x7f0c0002;

	public static final int sport_sort_title = 0x7f0c0016;

	public static final int trend_markline_bg = 0x7f0c001b;

	public static final int sport_target_color = 0x7f0c0020;

	public static final int trend_title_normal = 0x7f0c0019;
}
