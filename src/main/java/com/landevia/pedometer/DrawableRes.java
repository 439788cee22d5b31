/*
 * Ninety-eight distinct constants with values scattered between 0x7f020000 and 0x7f020157. Unlike
 * ArrayRes, AttrRes and ColorRes, the values do not form one gap-free range: the span holds 0x158
 * numbers but only 98 names, so most numbers in it are unlisted. Values cluster in runs by name
 * prefix, and declaration order does not follow value order.
 */
package com.landevia.pedometer;

// Drawable resource ids.
public final class DrawableRes {

	/**
	 * checkbox (0x6f) and checkbox_check (0x70) are adjacent values.
	 */
	public static final int checkbox_check = 0x7f020070;

	/**
	 * The btn_arrow_ entries form the longest run here: eighteen consecutive values from 0x22
	 * (btn_arrow_1_blue_normal) to 0x33 (btn_arrow_up_press).
	 */
	public static final int btn_arrow_1_normal = 0x7f020024;

	/**
	 * The five com_ entries fill 0x75 to 0x79 without a gap.
	 */
	public static final int com_sina_weibo_sdk_button_blue = 0x7f020075;

	/**
	 * share_line, share_watch_icon and slogan_01 take 0x125 to 0x127 in that order.
	 */
	public static final int share_watch_icon = 0x7f020126;

	public static final int com_sina_weibo_sdk_button_grey = 0x7f020076;

	public static final int btn_arrow_topbar_press = 0x7f020030;

	public static final int ico_km = 0x7f0200b6;

	/**
	 * The fourteen ic_com_ entries run from 0x8e to 0x9b with no gap; ic_launcher follows at 0x9e,
	 * leaving 0x9c and 0x9d unlisted.
	 */
	public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f020096;

	public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f020093;

	public static final int btn_arrow_2_left_press = 0x7f020028;

	public static final int ic_com_sina_weibo_sdk_logo = 0x7f02009b;

	public static final int bg_share = 0x7f020015;

	public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f02008f;

	/**
	 * alarm_set_off holds the lowest value, 0x7f020000, with alarm_set_on next at 0x7f020001.
	 */
	public static final int alarm_set_off = 0x7f020000;

	/**
	 * btn_l_disable, btn_l_normal and btn_l_pressed are consecutive at 0x4f to 0x51.
	 */
	public static final int btn_l_disable = 0x7f02004f;

	public static final int ico_pedometer_infobar = 0x7f0200c3;

	public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f020095;

	public static final int dailog_btn_default = 0x7f02007b;

	public static final int selector_list_view = 0x7f020119;

	public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f020091;

	/**
	 * The table_ entries fill 0x13a to 0x141: the four numbered selected entries first, then
	 * table_dot, table_dot_current, table_lable and table_outline.
	 */
	public static final int table_3_selected = 0x7f02013c;

	public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f020092;

	public static final int btn_arrow_down_default = 0x7f020029;

	/**
	 * bg_arrow_2_right_disable, bg_arrow_2_right_normal and bg_arrow_2_right_press take 0x0b to
	 * 0x0d, and bg_bar_blue continues the run at 0x0e.
	 */
	public static final int bg_arrow_2_right_press = 0x7f02000d;

	public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f020090;

	/**
	 * popup_btn_single_normal_light, popup_btn_single_pressed_light and popup_topline are
	 * consecutive at 0xed to 0xef.
	 */
	public static final int popup_topline = 0x7f0200ef;

	public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f020079;

	public static final int btn_l_pressed = 0x7f020051;

	public static final int btn_arrow_down_press = 0x7f02002b;

	public static final int pedometer_btn_setting_press = 0x7f0200eb;

	/**
	 * ico_back_normal (0xa9) through ico_check (0xad) form a five-value run; the other ico_
	 * entries are scattered from 0xb6 to 0xd0.
	 */
	public static final int ico_bg = 0x7f0200ab;

	public static final int btn_arrow_topbar_normal = 0x7f02002f;

	public static final int ico_check = 0x7f0200ad;

	public static final int icon_more_up = 0x7f0200d4;

	public static final int ico_cal = 0x7f0200ac;

	/**
	 * weibo, weixin and weixin1 hold 0x14c to 0x14e.
	 */
	public static final int weibo = 0x7f02014c;

	public static final int btn_arrow_1_blue_normal = 0x7f020022;

	public static final int bg_table = 0x7f020016;

	public static final int bg_arrow_2_right_disable = 0x7f02000b;

	public static final int table_1_selected = 0x7f02013a;

	public static final int alarm_set_on = 0x7f020001;

	public static final int popup_btn_single_normal_light = 0x7f0200ed;

	/**
	 * wheel_bg and wheel_val hold 0x156 and 0x157, and wheel_val is the highest value in the
	 * class.
	 */
	public static final int wheel_val = 0x7f020157;

	public static final int checkbox = 0x7f02006f;

	public static final int btn_arrow_topbar_default = 0x7f02002e;

	public static final int bg_bar_blue = 0x7f02000e;

	public static final int btn_arrow_left_default = 0x7f02002c;

	public static final int ico_back_pressed = 0x7f0200aa;

	public static final int slogan_01 = 0x7f020127;

	public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f020077;

	public static final int popup_btn_single_pressed_light = 0x7f0200ee;

	public static final int btn_arrow_up_normal = 0x7f020032;

	public static final int weixin1 = 0x7f02014e;

	public static final int bg_topbar = 0x7f020018;

	public static final int fb_share_icon = 0x7f020081;

	public static final int table_outline = 0x7f020141;

	public static final int ico_back_normal = 0x7f0200a9;

	/**
	 * btn_share_default, btn_share_normal and btn_share_press occupy 0x63 to 0x65.
	 */
	public static final int btn_share_normal = 0x7f020064;

	public static final int bg_graybar = 0x7f020014;

	public static final int table_lable = 0x7f020140;

	public static final int selector_icon_back = 0x7f020115;

	public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f02008e;

	public static final int qrcode = 0x7f0200fe;

	public static final int bg_arrow_2_right_normal = 0x7f02000c;

	public static final int icon_more_down = 0x7f0200d3;

	public static final int ico_watch = 0x7f0200d0;

	public static final int table_2_selected = 0x7f02013b;

	public static final int btn_arrow_up_press = 0x7f020033;

	public static final int weixin = 0x7f02014d;

	public static final int ic_launcher = 0x7f02009e;

	public static final int btn_setting_default = 0x7f02005f;

	public static final int btn_share_press = 0x7f020065;

	public static final int wheel_bg = 0x7f020156;

	public static final int btn_arrow_2_left_disable = 0x7f020026;

	public static final int btn_switch_off = 0x7f020068;

	public static final int img_no_item = 0x7f0200d9;

	public static final int btn_share_default = 0x7f020063;

	public static final int ico_step = 0x7f0200c8;

	public static final int btn_switch_on = 0x7f020069;

	public static final int btn_arrow_2_left_normal = 0x7f020027;

	public static final int list_item_divider = 0x7f0200e2;

	public static final int table_dot_current = 0x7f02013f;

	public static final int btn_l_normal = 0x7f020050;

	public static final int btn_arrow_right_default = 0x7f02002d;

	public static final int share_line = 0x7f020125;

	public static final int pedometer_btn_setting_normal = 0x7f0200ea;

	public static final int table_4_selected = 0x7f02013d;

	public static final int table_dot = 0x7f02013e;

	public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f02009a;

	public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f020099;

	public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f020097;

	public static final int btn_arrow_up_default = 0x7f020031;

	public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f020098;

	public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f020094;

	public static final int btn_arrow_1_blue_press = 0x7f020023;

	public static final int btn_arrow_1_press = 0x7f020025;

	public static final int btn_arrow_down_normal = 0x7f02002a;

	public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f020078;
}
