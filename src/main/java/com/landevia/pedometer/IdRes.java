/*
 * Seventy-eight distinct constants, all between 0x7f0e0000 and 0x7f0e0110 but not gap-free. Most
 * sit in two runs of low values, 0xaa to 0xba (17 values) and 0xbd to 0xea (46 values), plus a run
 * of seven from 0x10a to 0x110; the eight others are isolated values below 0x4f.
 */
package com.landevia.pedometer;

// View id resource ids.
public final class IdRes {

	public static final int ivPullUp = 0x7f0e00b0;

	public static final int btnCancel = 0x7f0e0031;

	public static final int flContainer = 0x7f0e004e;

	public static final int containt = 0x7f0e00c2;

	public static final int flTop = 0x7f0e00ac;

	public static final int btnSend = 0x7f0e00df;

	public static final int ntvPrecent = 0x7f0e00d3;

	/**
	 * invisible (0x3f) and visible (0x40) are adjacent values.
	 */
	public static final int visible = 0x7f0e0040;

	/**
	 * text, year, yearUnit, month, monthUnit, day and dayUnit fill 0x10a to 0x110 in that order,
	 * the highest values in the class.
	 */
	public static final int text = 0x7f0e010a;

	public static final int month = 0x7f0e010d;

	public static final int btnShare = 0x7f0e00cd;

	public static final int day = 0x7f0e010f;

	public static final int llSetting = 0x7f0e00c4;

	public static final int ivRight = 0x7f0e00d0;

	public static final int numberPicker = 0x7f0e00b3;

	public static final int rltip = 0x7f0e00be;

	public static final int standardView = 0x7f0e00ea;

	public static final int btnOk = 0x7f0e00c3;

	public static final int plProgress = 0x7f0e00c0;

	public static final int gvShare = 0x7f0e00ce;

	public static final int spCoordinatesView = 0x7f0e00d9;

	/**
	 * btnSave at 0xba ends the first run; 0xbb and 0xbc are unlisted, and plSync resumes at 0xbd.
	 */
	public static final int btnSave = 0x7f0e00ba;

	public static final int tvLeft = 0x7f0e00ad;

	public static final int spView = 0x7f0e00da;

	public static final int rlInfo = 0x7f0e00de;

	public static final int tvUnit = 0x7f0e00b4;

	public static final int btnMenu = 0x7f0e004d;

	public static final int dayUnit = 0x7f0e0110;

	public static final int tcvView = 0x7f0e00e8;

	/**
	 * spdStep, spdDistance and spdCal take 0xd4 to 0xd6.
	 */
	public static final int spdDistance = 0x7f0e00d5;

	public static final int ckOptions = 0x7f0e00bf;

	public static final int tvTip = 0x7f0e00ae;

	public static final int hour = 0x7f0e00e2;

	public static final int spdStep = 0x7f0e00d4;

	public static final int checkView = 0x7f0e00d8;

	public static final int shareView = 0x7f0e00c5;

	public static final int year = 0x7f0e010b;

	public static final int rlRoot = 0x7f0e00e5;

	public static final int ivShareImage = 0x7f0e00c9;

	public static final int monthUnit = 0x7f0e010e;

	public static final int tvCal = 0x7f0e00ca;

	public static final int plSync = 0x7f0e00bd;

	public static final int tvDistance = 0x7f0e00cb;

	public static final int rlStep = 0x7f0e00cf;

	public static final int trendView = 0x7f0e00e9;

	/**
	 * topView, tvTitle, btnMenu and flContainer are consecutive at 0x4b to 0x4e.
	 */
	public static final int topView = 0x7f0e004b;

	/**
	 * pvSex, pvHeigh, pvWeight, pvAge and pvTarget are consecutive, 0xb5 to 0xb9.
	 */
	public static final int pvHeigh = 0x7f0e00b6;

	public static final int pbShow = 0x7f0e00dc;

	public static final int btnAdd = 0x7f0e00e0;

	public static final int pvAge = 0x7f0e00b8;

	public static final int mins = 0x7f0e00e4;

	public static final int btnPre = 0x7f0e00e6;

	public static final int plSport = 0x7f0e00c1;

	public static final int rlPullUp = 0x7f0e00af;

	public static final int llSync = 0x7f0e00db;

	public static final int invisible = 0x7f0e003f;

	public static final int pvSex = 0x7f0e00b5;

	public static final int tvStepTitle = 0x7f0e00d7;

	public static final int llBottom = 0x7f0e00cc;

	public static final int pvTarget = 0x7f0e00b9;

	public static final int spdCal = 0x7f0e00d6;

	public static final int tvWeekTitle = 0x7f0e00aa;

	public static final int yearUnit = 0x7f0e010c;

	public static final int ivIcon = 0x7f0e00b2;

	public static final int tvSyncTitle = 0x7f0e00dd;

	/**
	 * list holds the lowest value, 0x7f0e0000.
	 */
	public static final int list = 0x7f0e0000;

	public static final int btnBack = 0x7f0e00c7;

	public static final int tvTime = 0x7f0e00c8;

	public static final int tvDot = 0x7f0e00e3;

	public static final int pvWeight = 0x7f0e00b7;

	public static final int btnNext = 0x7f0e00e7;

	public static final int tvRight = 0x7f0e00b1;

	public static final int tvTitle = 0x7f0e004c;

	public static final int npvProgress = 0x7f0e00d1;

	public static final int ampm = 0x7f0e00e1;

	public static final int tvStep = 0x7f0e00ab;

	public static final int pinnedListView = 0x7f0e00d2;

	public static final int llTop = 0x7f0e00c6;
}
