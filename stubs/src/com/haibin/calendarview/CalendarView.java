// Stand-in for CalendarView (com.haibin.calendarview), written from the app's calls: the platform's CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A month day picker. A tapped day reaches the listener with isClick true; scrollToPre/scrollToNext
 * move to the first day of the previous/next month and tell the listener with isClick false.
 */
public class CalendarView extends android.widget.CalendarView {
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final java.util.Calendar selected = java.util.Calendar.getInstance();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            selected.set(year, month, dayOfMonth);
            notifySelect(true);
        });
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    /** Current month, 1-12. */
    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void scrollToPre() {
        scrollMonths(-1);
    }

    public void scrollToNext() {
        scrollMonths(1);
    }

    private void scrollMonths(int months) {
        selected.set(java.util.Calendar.DAY_OF_MONTH, 1);
        selected.add(java.util.Calendar.MONTH, months);
        setDate(selected.getTimeInMillis());
        notifySelect(false);
    }

    private void notifySelect(boolean isClick) {
        if (listener == null) return;
        Calendar day = new Calendar();
        day.setYear(selected.get(java.util.Calendar.YEAR));
        day.setMonth(selected.get(java.util.Calendar.MONTH) + 1);
        day.setDay(selected.get(java.util.Calendar.DAY_OF_MONTH));
        listener.onCalendarSelect(day, isClick);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
