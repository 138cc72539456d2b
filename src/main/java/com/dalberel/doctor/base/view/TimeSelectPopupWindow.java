/*
 * Popup that offers clock times on a WheelView. The constructor inflates the layout, fills the
 * wheel, wires both buttons and sets the window properties. The affirm button hands the selected
 * text to a listener registered with setOnClickTimeSelect.
 */
package com.dalberel.doctor.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalberel.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectPopupWindow extends PopupWindow {

    private TextView tv_check_number_name;
    private View mMenuView;
    public OnClickTimeSelect mOnClickTimeSelect;

    public TimeSelectPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layoout_pop_time_select, null);

        TextView btn_cancel = mMenuView.findViewById(R.id.tv_cancel);
        TextView btn_affirm = mMenuView.findViewById(R.id.tv_affirm);
        final WheelView wv_select_time = mMenuView.findViewById(R.id.wv_select_time);

        // Builds 60 entries, six per hour for hours 9 through 18, running from "9:00" to "18:50";
        // hours are not zero-padded.
        List<String> numberStr = new ArrayList<String>();
        for (int i = 9; i <= 18; i++) {
            numberStr.add(i + ":00");
            // Adds minutes 10 to 50; the loop stops when time reaches 60, so no "9:60" entry
            // appears.
            for (int time = 10;time!=60;time+=10){
                numberStr.add(i + ":" + time);
            }
        }

        // The cast holds because numberStr is created as an ArrayList.
        wv_select_time.setData((ArrayList<String>) numberStr);
        // Starts on the first entry, "9:00".
        wv_select_time.setDefault(0);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        btn_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the choice is dropped, but the window still closes.
                if (mOnClickTimeSelect != null) {
                    mOnClickTimeSelect.getTimeSelect(wv_select_time.getSelectedText());
                }
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Can be set after construction, since the click handler reads the field at click time.
     */
    public void setOnClickTimeSelect(OnClickTimeSelect onClickTimeSelect) {
        mOnClickTimeSelect = onClickTimeSelect;
    }

    public interface OnClickTimeSelect {
        void getTimeSelect(String dateTime);
    }
}
