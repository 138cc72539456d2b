/*
 * Builds one list row per calendar month, covering the months from the current one to the one
 * holding the last selectable day. Each month gets its own day-grid adapter, built once in the
 * constructor and kept in a list that runs parallel to mMonths. A tap on a day goes through that
 * month's adapter to the single OnCalendarOrderListener, along with the Calendar of that month.
 */
package com.dalberel.doctor.base.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One row a month, from this month through the month of today + total - 1: its title and a
 * seven-column grid of its days.
 */
public class CalendarListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Calendar> mMonths = new ArrayList<>();
    private final List<CalendarAdapter<Day>> mDayAdapters = new ArrayList<>();
    private OnCalendarOrderListener mListener;

    /**
     * total counts the selectable days, today included. days is handed unchanged to every month's
     * adapter.
     */
    public CalendarListAdapter(Context context, int total, String days) {
        mContext = context;
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, total - 1);
        // Months are compared as year * 12 + month, so the loop works across a year end. For
        // example, total 30 from mid-month gives last in the next month and two rows. total 0 when
        // today is the 1st puts last in the previous month, so there are no rows.
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                <= last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH)) {
            // month is advanced at the end of each pass, so every row, and the click listener that
            // captures c, needs its own copy.
            final Calendar c = (Calendar) month.clone();
            CalendarAdapter<Day> adapter = new CalendarAdapter<>(context, c, total, days);
            adapter.setOnItemClick(new CalendarAdapter.OnItemClick() {
                @Override
                public void getOnItemClick(List<Day> days, int position, Day day) {
                    // This is read at click time, so a listener set after construction still gets
                    // the clicks.
                    if (mListener != null) {
                        mListener.onOrder(days, position, c, day);
                    }
                }
            });
            mMonths.add(c);
            mDayAdapters.add(adapter);
            month.add(Calendar.MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return mMonths.size();
    }

    @Override
    public Calendar getItem(int position) {
        return mMonths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built on each call and convertView is ignored. Only the month's day
        // adapter is reused.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        Calendar c = mMonths.get(position);
        // Calendar.MONTH counts from 0, so a MONTH value of 2 prints as "03".
        title.setText(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
        row.addView(title);
        GridView grid = new FullGridView(mContext);
        grid.setNumColumns(7);
        grid.setAdapter(mDayAdapters.get(position));
        row.addView(grid);
        return row;
    }

    public void setOnCalendarOrderListener(OnCalendarOrderListener listener) {
        mListener = listener;
    }

    public interface OnCalendarOrderListener {
        void onOrder(List<Day> days, int position, Calendar month, Day day);
    }

    /** A grid as tall as all its rows, for use inside a list. */
    private static class FullGridView extends GridView {
        FullGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An AT_MOST height this large lets the grid measure every row instead of scrolling
            // inside the list. The shift keeps the size clear of the two high bits that
            // MeasureSpec uses for the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
