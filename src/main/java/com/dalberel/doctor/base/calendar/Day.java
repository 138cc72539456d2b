package com.dalberel.doctor.base.calendar;

/**
 * One cell of a month grid: its day of month ("" for the cells before the 1st), its kind, and
 * whether it is selected.
 */
public class Day {

    public enum DayType {
        TODAY, TOMORROW, T_D_A_T, ENABLE, NOT_ENABLE
    }

    private final String name;
    private final DayType type;
    public boolean isOnClick;

    public Day(String name, DayType type, boolean isOnClick) {
        this.name = name;
        this.type = type;
        this.isOnClick = isOnClick;
    }

    public String getName() {
        return name;
    }

    public DayType getType() {
        return type;
    }
}
