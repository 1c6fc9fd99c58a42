/*
 * Fills a calendar grid of day cells from a list of CalendarInfo entries, each cell with a day
 * line and a price or status line. getView clears both texts, hides cells whose day is -1, and
 * otherwise picks colours and the second line from the for-sale flag and the book code. A past day
 * is then greyed and its second line emptied, whatever the earlier branch chose. setData swaps in
 * a new list and redraws; getItem and getItemId return fixed values, so entries can't be fetched
 * through the adapter.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CalendarInfo;
import com.dorvarel.utils.DateUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class HouseCalendarAdapter extends BaseAdapter {

    private ArrayList<CalendarInfo> calendarInfos;
    /**
     * Scratch reference to the entry being bound, overwritten on every getView call; it holds no
     * per-cell state.
     */
    private CalendarInfo calendarInfo;
    private Context context;
    private NumberFormat numberFormat;

    public HouseCalendarAdapter(Context context, ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        this.context = context;
        numberFormat = NumberFormat.getInstance();
        // With grouping off a price of 12000 prints as 12000, not 12,000.
        numberFormat.setGroupingUsed(false);
    }

    public void setData(ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calendarInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        calendarInfo = calendarInfos.get(position);
        // Both texts are cleared first because a recycled cell still holds the previous day's
        // text.
        viewHolder.tv_date.setText("");
        viewHolder.tv_price.setText("");
        if (calendarInfo.getDay() == -1) {
            viewHolder.tv_date.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            // A day not for sale shows the bare day number and the 已租 label, both in grey.
            if (!calendarInfo.isSell()) {
                viewHolder.tv_date.setText(calendarInfo.getDay() + "");

                viewHolder.tv_price.setText("已租");
                viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.grey));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.grey));
            } else {

                // Codes 0 and 2 show the price, e.g. ¥350 for 350, and differ only in colour;
                // codes 3 and 4 show fixed string resources instead of a price; any other code
                // sets no colour and no second line, which stays empty from the clear above.
                if (calendarInfo.getBookCode() == 0) {
                    viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.tv_price.setText("¥" + numberFormat.format(calendarInfo.getPrice()));
                } else if (calendarInfo.getBookCode() == 2) {
                    viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.tv_price.setText("¥" + numberFormat.format(calendarInfo.getPrice()));
                } else if (calendarInfo.getBookCode() == 3) {
                    viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.tv_price.setText(context.getResources().getString(R.string.house_pop_in));
                } else if (calendarInfo.getBookCode() == 4) {
                    viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.tv_price.setText(context.getResources().getString(R.string.house_pop_out));
                }

                // For days on sale the date line comes from DateUtils.getCalendarFestival instead
                // of the bare day number.
                viewHolder.tv_date.setText(DateUtils.getCalendarFestival(calendarInfo));
            }

        }

        // Checked last so it overrides every branch above, including hidden cells; only the date
        // colour and the second line change.
        if (calendarInfo.isPast()) {
            viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.tv_price.setText("");
        }


        return convertView;
    }


    class ViewHolder {

        private TextView tv_date;
        private TextView tv_price;
    }
}
