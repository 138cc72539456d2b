/*
 * Maps the list's indexes onto NumberPicker values 0..size-1 and shows the strings in place of the
 * numbers. getSelectedText turns the current value back into its string.
 */
package com.dalberel.doctor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A scrolling wheel of text entries, on the framework's NumberPicker.
 */
public class WheelView extends NumberPicker {

    private ArrayList<String> mData = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<String> data) {
        mData = data;
        // The old labels are cleared first because NumberPicker rejects a max value whose range is
        // longer than the current label array. An empty list makes setMaxValue(-1), which
        // NumberPicker rejects.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public String getSelectedText() {
        return mData.get(getValue());
    }
}
