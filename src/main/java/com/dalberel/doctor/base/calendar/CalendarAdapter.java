/*
 * Backs a month grid with Day entries from CalendarUtils.getDaysOfMonth, built once from the
 * calendar, the total and the order day passed to the constructor. getView labels today, greys out
 * and disables NOT_ENABLE days, and paints selectable days from their isOnClick flag. Because that
 * selection state lives on each Day, recycled cells are repainted correctly. Clicking a selectable
 * day toggles its flag, recolours the cell in place and reports the change to the optional
 * OnItemClick listener.
 */
package com.dalberel.doctor.base.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter<T> extends BaseAdapter {
    static class ViewHolder {
        TextView tv;
        TextView tv_name;
        View rl_time;
    }
    private Context context;
    private Calendar c ;
    private ArrayList<Day> days;
    private String orderDay;
    private LayoutInflater mInflater;


    public CalendarAdapter(Context context, Calendar c, int total, String day) {
        this.c = c;
        this.context = context;
        this.orderDay = day;
        // The day list is computed only here; c is not read again, so later changes to the
        // calendar do not change the grid.
        days = CalendarUtils.getDaysOfMonth(this.c, total, day);
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A 28-day list fills exactly 28 cells; any other size shows at least 35. For example, 30
        // days give 35 cells, and the last 5 are left blank; 37 give 37.
        return days.size() == 28 ? days.size() : Math.max(35, days.size());
    }

    @Override
    public Day getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.calendar_item, parent, false);
            holder = new ViewHolder();
            holder.tv =  v.findViewById(R.id.tv_calendar_item);
            holder.tv_name = v.findViewById(R.id.tv_calendar);
            holder.rl_time = v.findViewById(R.id.rl_time);
            v.setTag(holder);
        } else {
        holder = (ViewHolder) v.getTag();
        }


        // Padding cells past the end of the day list get no text, colours or click listener here.
        if (position < days.size()) {
            final Day d = getItem(position);
            // TODAY sets its label and falls through to the shared styling below, as do TOMORROW,
            // T_D_A_T and ENABLE. NOT_ENABLE shows its name in grey, disables the cell and returns
            // early. Any other type returns the view without binding anything.
            switch (d.getType()) {
                case TODAY:
                    holder.tv_name.setText(context.getString(R.string.today));
                    break;
                case TOMORROW:
                case T_D_A_T:
                case ENABLE:
                    break;
                case NOT_ENABLE:
                    holder.tv.setText(d.getName());
                    holder.rl_time.setEnabled(false);
                    holder.tv.setTextColor(UIUtils.getColor(R.color.text_gray9));
                    return v;
                default:
                    return v;
            }

            // A selected day gets the bgColor_time background with white text; an unselected one
            // gets a white background with black text.
            holder.rl_time.setBackgroundColor(
                    d.isOnClick ?
                            UIUtils.getColor(R.color.bgColor_time) :
                            UIUtils.getColor(R.color.white));
            holder.tv
                    .setTextColor(d.isOnClick ? UIUtils.getColor(R.color.white)
                            :
                            UIUtils.getColor(R.color.black));

            holder.tv_name.setTextColor(d.isOnClick ? UIUtils.getColor(R.color.white)
                            :
                            UIUtils.getColor(R.color.black));

            // Re-enabled because a recycled cell may have been disabled earlier by the NOT_ENABLE
            // branch.
            holder.rl_time.setEnabled(true);

            holder.tv.setText(d.getName());
            holder.tv.setTextColor(d.isOnClick ? UIUtils.getColor(R.color.white) : UIUtils.getColor(R.color.black));

            // 设置点击选中效果
            holder.rl_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this day's flag is toggled, so several days can be selected at once;
                    // the cell is recoloured directly instead of through notifyDataSetChanged.
                    d.isOnClick = d.isOnClick ? false : true;
                    holder.rl_time.setBackgroundColor(
                            d.isOnClick ?  UIUtils.getColor(R.color.bgColor_time) : UIUtils.getColor(R.color.white));
                    holder.tv
                            .setTextColor(d.isOnClick ?
                                    UIUtils.getColor(R.color.white)
                                    :
                                    UIUtils.getColor(R.color.black));
                    holder.tv_name.setTextColor(d.isOnClick ?
                            UIUtils.getColor(R.color.white)
                            :
                            UIUtils.getColor(R.color.black));


                    // The listener is read at click time, so one set after the cells were bound
                    // still receives the whole list, the position and the day with its new state.
                    if (mOnItemClick != null) {
                        mOnItemClick.getOnItemClick(days, position, d);
                    }
                }
            });

        }

        return v;
    }

    private OnItemClick mOnItemClick;

    public interface OnItemClick {
        public void getOnItemClick(List<Day> days, int position, Day day);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }
}
