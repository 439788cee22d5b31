/*
 * Builds a year/month/day picker page inside a PickerDialog with three wheels, and keeps the
 * chosen date as yearText, monthText and dayText, which getValue joins with slashes. The
 * constructor only stores the requested date. buildDatePicker must run before any wheel exists; it
 * sizes the wheels from minYear up to the present year and caps month and day at today when the
 * current year or month is shown. DatePickerWheelChangedListener and DatePickerWheelScrollListener
 * read and write this object's package fields directly. A year change rebuilds the month wheel and
 * a month change rebuilds the day wheel, using the maxMonth and maxDay that getYearIndex and
 * getMonthIndex recompute as side effects.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.views.wheel.OnWheelChangedListener;
import com.landevia.pedometer.views.wheel.OnWheelScrollListener;
import com.landevia.pedometer.views.wheel.WheelView;
import com.landevia.pedometer.views.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

final public class DatePicker extends BasePickerPage {

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    NumericWheelAdapter yearAdapter;
    NumericWheelAdapter monthAdapter;
    NumericWheelAdapter dayAdapter;

    final PickerDialog host;
    int year;
    int maxMonth;
    int maxDay;
    private int month;
    private int day;
    String yearText;
    String monthText;
    String dayText;

    int minYear;
    int minMonth;
    int minDay;

    private int initYear;

    /**
     * A single listener instance serves all three wheels and tells them apart by comparing the
     * wheel reference with yearWheel and monthWheel.
     */
    private OnWheelChangedListener wheelChangeListener = new DatePickerWheelChangedListener(
            this);

    private OnWheelScrollListener wheelScrollListener = new DatePickerWheelScrollListener(
            this);

    private int initMonth, initDay;

    public DatePicker(final PickerDialog dialog, String title, int year,
                      int month, int day) {
        super(dialog, title);
        this.host = dialog;
        // Placeholder values; buildDatePicker applies the initial date given here.
        this.year = Calendar.getInstance().get(Calendar.YEAR);
        this.month = 1;
        this.day = 1;

        this.minYear = 1900;
        this.minMonth = 1;
        this.minDay = 1;

        this.initYear = year;
        this.initMonth = month;
        this.initDay = day;
    }

    /**
     * Sets maxDay from the month length, using the Gregorian leap rule: 2000 is leap because it is
     * divisible by 400, and 1900 is not because it is divisible by 100 but not by 400. A month
     * outside 1..12 leaves maxDay unchanged.
     */
    private void updateDayCount(int year, int month) {
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        for (int cnt = 1; cnt <= 12; cnt++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    maxDay = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    maxDay = 30;
                    break;
                case 2:
                    if (isLeapYear) {
                        maxDay = 29;// 闰年
                    } else {
                        maxDay = 28;// 非闰年
                    }
                    break;
            }
        }

        // When today's year and month are shown, the day limit drops to today's day of the month,
        // so later days cannot be picked.
        if (year == Calendar.getInstance().get(Calendar.YEAR)
                && month == currentMonth()) {
            maxDay = Calendar.getInstance().get(Calendar.DATE);
        }

    }

    /**
     * As a side effect, sets maxMonth to 12 for past years and to the current month for this year.
     * The index counts down from the present year, so a year three before now returns 3.
     */
    public final int getYearIndex(final int selected) {
        int index = 0;
        if (selected != Calendar.getInstance().get(Calendar.YEAR)) {
            maxMonth = 12;
        } else {
            maxMonth = currentMonth();
        }
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i > minYear; i--) {
            if (i == selected) {
                break;
            }
            index++;
        }
        return index;
    }

    @Override
    public final String getValue() {
        return yearText + "/" + monthText + "/" + dayText;
    }

    /**
     * The call that matters to the month listener is updateDayCount, which refreshes maxDay for
     * the selected month of the stored year. The returned index is selected minus 1 when selected
     * is below maxMonth; otherwise it is maxMonth minus 1. For example, with maxMonth 12, month 5
     * gives 4 and month 12 gives 11.
     */
    public final int getMonthIndex(final int selected) {
        int index = 0;
        updateDayCount(year, selected);
        for (int i = 1; i < maxMonth; i++) {
            if (selected == i) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 yields 1 to 12.
     */
    private static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public final View buildDatePicker() {
        View view = super.createView();
        // The picker layout is placed inside the base page's container frame, and the page root is
        // what gets returned.
        LinearLayout content = (LinearLayout) host.inflater.inflate(
                LayoutRes.year_picker_view, null);
        ((FrameLayout) view.findViewById(IdRes.containt)).addView(content);

        this.yearText = new StringBuilder(String.valueOf(initYear)).toString();
        this.monthText = new StringBuilder(String.valueOf(initMonth)).toString();
        this.dayText = new StringBuilder(String.valueOf(initDay)).toString();

        year = initYear;
        month = initMonth;
        day = initDay;

        if (initYear == Calendar.getInstance().get(Calendar.YEAR)) {
            maxMonth = currentMonth();
        } else {
            maxMonth = 12;
        }

        // maxDay must be known for the initial month before the day adapter is sized below.
        updateDayCount(initYear, initMonth);
        day = 1;

        month = 1;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearWheel = (WheelView) content.findViewById(IdRes.year);
        // The wheel spans minYear to the present year and is indexed from zero. With minYear 1900
        // and initYear 1990, item 90 is selected. The same offset goes to the adapter and to
        // setCurrentItem.
        yearAdapter = new NumericWheelAdapter(host.activity, minYear, thisYear,
                initYear - minYear);
        yearAdapter.setItemResource(LayoutRes.wheel_text_item);
        yearAdapter.setItemTextResource(IdRes.text);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(initYear - minYear);
        yearWheel.addChangingListener(wheelChangeListener);
        yearWheel.addScrollingListener(wheelScrollListener);

        dayWheel = (WheelView) content.findViewById(IdRes.day);
        // Days run from 1 to maxDay. Because minMonth is 1, initDay 15 becomes item 14.
        dayAdapter = new NumericWheelAdapter(host.activity, 1, maxDay, initDay
                - minMonth);
        dayAdapter.setItemResource(LayoutRes.wheel_text_item);
        dayAdapter.setItemTextResource(IdRes.text);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(initDay - minMonth);
        dayWheel.addChangingListener(wheelChangeListener);
        dayWheel.addScrollingListener(wheelScrollListener);

        monthWheel = (WheelView) content.findViewById(IdRes.month);
        // Months run from 1 to maxMonth. Because minDay is 1, initMonth 3 becomes item 2.
        monthAdapter = new NumericWheelAdapter(host.activity, 1, maxMonth,
                initMonth - minDay);

        monthAdapter.setItemResource(LayoutRes.wheel_text_item);
        monthAdapter.setItemTextResource(IdRes.text);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(initMonth - minDay);
        monthWheel.addChangingListener(wheelChangeListener);
        monthWheel.addScrollingListener(wheelScrollListener);

        return view;
    }
}
