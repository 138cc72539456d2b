package com.dalberel.doctor.base.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {

    /**
     * The cells of month's grid, Sunday first: blank cells up to the weekday of the 1st, then
     * every day of the month. Days from today through today + total - 1 are selectable (the first
     * three typed as today, tomorrow and the day after), the rest are not. Days named in days
     * ("yyyy-MM-dd" entries joined by "#") start selected.
     */
    public static ArrayList<Day> getDaysOfMonth(Calendar month, int total, String days) {
        ArrayList<Day> list = new ArrayList<>();
        Calendar cal = (Calendar) month.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 1; i < cal.get(Calendar.DAY_OF_WEEK); i++) {
            list.add(new Day("", Day.DayType.NOT_ENABLE, false));
        }
        Calendar today = Calendar.getInstance();
        long todayIndex = dayIndex(today);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String selected = "#" + (days == null ? "" : days) + "#";
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            cal.set(Calendar.DAY_OF_MONTH, d);
            long offset = dayIndex(cal) - todayIndex;
            Day.DayType type;
            if (offset < 0 || offset >= total) {
                type = Day.DayType.NOT_ENABLE;
            } else if (offset == 0) {
                type = Day.DayType.TODAY;
            } else if (offset == 1) {
                type = Day.DayType.TOMORROW;
            } else if (offset == 2) {
                type = Day.DayType.T_D_A_T;
            } else {
                type = Day.DayType.ENABLE;
            }
            boolean onClick = selected.contains("#" + format.format(cal.getTime()) + "#");
            list.add(new Day(String.valueOf(d), type, onClick));
        }
        return list;
    }

    /** Whole days since the epoch of that calendar's local date. */
    private static long dayIndex(Calendar c) {
        long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return Math.floorDiv(local, 24L * 60 * 60 * 1000);
    }
}
