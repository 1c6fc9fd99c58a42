/*
 * Feeds a sticky-header grid in which each CalendarInfo item is one day cell and items are grouped
 * under headers by their month value. Header views show the date text of the item at the requested
 * position. Day cells show the day number and either a price or a status label, styled by whether
 * the day is on sale, sold out or past, while items whose day is -1 are drawn as empty cells.
 * setData swaps the list and triggers a redraw.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CalendarInfo;
import com.dorvarel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	
	private Context context;
	private ArrayList<CalendarInfo> calendarInfos;
	/**
	 * Holds the item being bound in getView; its value only matters during that call.
	 */
	private CalendarInfo calendarInfo;
	
	public CalendarAdapter(Context context, ArrayList<CalendarInfo> calendarInfos) {
		this.calendarInfos = calendarInfos;
		this.context = context;
	}
	
	public void setData(ArrayList<CalendarInfo> calendarInfos){
		this.calendarInfos = calendarInfos;
		this.notifyDataSetChanged();
	}

	/**
	 * Items that return the same month get the same header id and so share one header; items in
	 * months 3 and 4 produce two headers.
	 */
	@Override
	public long getHeaderId(int position) {
		return calendarInfos.get(position).getMonth();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A header view is inflated on every call and convertView is not reused, so its text
		// always matches the item at this position.
		View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_date, null);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_date.setText(calendarInfos.get(position).getDate());
		return view;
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
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
			viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.ll_calendar = (LinearLayout) convertView.findViewById(R.id.ll_calendar);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		calendarInfo = calendarInfos.get(position);
		if(calendarInfo.getDay() == -1){//空字段点击控件不显示素材
			// All three views are hidden here, so the else branch must make them visible again for
			// a recycled cell that last showed a -1 day.
			viewHolder.ll_calendar.setVisibility(View.GONE);
			viewHolder.tv_day.setVisibility(View.GONE);
			viewHolder.tv_price.setVisibility(View.GONE);
		}else{
			viewHolder.ll_calendar.setVisibility(View.VISIBLE);
			viewHolder.tv_day.setVisibility(View.VISIBLE);
			viewHolder.tv_price.setVisibility(View.VISIBLE);
			// Not being on sale is checked before a zero count, so a day that is both off sale and
			// at count 0 shows the off-sale label.
			if(!calendarInfo.isSell()){
				viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar);
				viewHolder.tv_day.setText(calendarInfo.getDay() + "");
				viewHolder.tv_price.setText("停售");
				viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
			}else if(calendarInfo.getCount() == 0){
				viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar);
				viewHolder.tv_day.setText(calendarInfo.getDay() + "");
				viewHolder.tv_price.setText("售罄");
				viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				// For a bookable day the background is cleared, which a recycled cell needs after
				// showing an off-sale or sold-out day, and the price is shown with a yuan sign.
				viewHolder.ll_calendar.setBackgroundDrawable(null);
				viewHolder.tv_day.setText(calendarInfo.getDay() + "");
				viewHolder.tv_price.setText("￥" + calendarInfo.getPrice());
				viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.dark_grey));
				viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.dark_grey));
			}
		}
		// Runs after the branches above and overrides their background and colours while keeping
		// the text, so a past sold-out day shows its label in light grey with no background.
		if(calendarInfo.isPast()){
			viewHolder.ll_calendar.setBackgroundDrawable(null);
			viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.light_grey));
			viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.light_grey));
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView tv_day,tv_price;
		private LinearLayout ll_calendar;
	}
}
