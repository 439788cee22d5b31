/*
 * Ten constants whose values run without gaps from 0x7f0d0000 to 0x7f0d0009, though
 * sync_time_array (0x...05) is declared after setting_tip_progress (0x...06).
 */
package com.landevia.pedometer;

// Array resource ids.
public final class ArrayRes {

	public static final int height_array = 0x7f0d0000;

	public static final int weight_array = 0x7f0d0001;

	public static final int main_setting = 0x7f0d0002;

	public static final int sex_array = 0x7f0d0003;

	public static final int am_pm = 0x7f0d0004;

	public static final int setting_tip_progress = 0x7f0d0006;

	public static final int sync_time_array = 0x7f0d0005;

	public static final int share_list = 0x7f0d0007;

	public static final int week_all_title = 0x7f0d0008;

	public static final int week_all_short_title = 0x7f0d0009;
}
