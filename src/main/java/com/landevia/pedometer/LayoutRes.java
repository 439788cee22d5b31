/*
 * Twenty-eight distinct constants with values from 0x7f040003 to 0x7f040052, not gap-free. Inside
 * the main cluster, 0x28 to 0x42, only 0x2e, 0x36 and 0x3e are unlisted; the remaining entries are
 * 0x03, 0x0c, 0x51 and 0x52.
 */
package com.landevia.pedometer;

// Layout resource ids.
public final class LayoutRes {

	public static final int share_bottom_list_item = 0x7f040034;

	public static final int share_bottom_view = 0x7f040035;

	public static final int sport_info_list = 0x7f040038;

	public static final int setting_item_view = 0x7f040032;

	/**
	 * wheel_text_item and year_picker_view hold 0x51 and 0x52, the highest values here.
	 */
	public static final int year_picker_view = 0x7f040052;

	/**
	 * setting_activity (0x2f) through share_bottom_view (0x35) are seven consecutive values.
	 */
	public static final int setting_bottom_timer_picker = 0x7f040030;

	public static final int main_setting_menu_item = 0x7f040029;

	public static final int menu_item_top_view = 0x7f04002b;

	public static final int activity_main_step = 0x7f04000c;

	public static final int sync_view = 0x7f04003d;

	public static final int test = 0x7f04003f;

	public static final int wheel_text_item = 0x7f040051;

	public static final int activity_base_view = 0x7f040003;

	public static final int sport_data_view = 0x7f040037;

	public static final int list_header_view = 0x7f040028;

	public static final int main_setting_menu_view = 0x7f04002a;

	public static final int sport_sort_view = 0x7f04003b;

	public static final int sport_info_view = 0x7f040039;

	public static final int person_info_activity = 0x7f04002d;

	public static final int sport_view = 0x7f04003c;

	public static final int time_picker_view = 0x7f040040;

	public static final int time_selector_view = 0x7f040041;

	public static final int number_picker_view = 0x7f04002c;

	public static final int share_activity = 0x7f040033;

	public static final int setting_bottom_view = 0x7f040031;

	public static final int setting_activity = 0x7f04002f;

	public static final int sport_list_item = 0x7f04003a;

	public static final int trend_view = 0x7f040042;
}
