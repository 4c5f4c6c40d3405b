/*
 * Extends the platform CalendarView and turns its day-change callback into a Date for an
 * OnDateSelectedListener.
 */
package com.bravivia.lzdrugxxapp.utils.calender;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期选择控件：选中的日期以 onDateSelected 交出
 */
public class CalendarView extends android.widget.CalendarView {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any date-change listener set before.
     */
    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                // The platform callback and GregorianCalendar both use 0-based months, so month
                // passes through unchanged; the Date is local midnight of the chosen day.
                listener.onDateSelected(new GregorianCalendar(year, month, dayOfMonth).getTime());
            }
        });
    }
}
