/*
 * Binds a list of CalendarInfo day entries to a sticky-header grid of price cells, with one header
 * per month and one cell per entry. getHeaderId and getHeaderView group cells by each entry's
 * month. getView fills a recycled cell through its ViewHolder with the day, a price passed first
 * through numberFormat and then df, and the count followed by unit. A cell's look comes from a
 * fixed order of checks (filler day, booked, not on sale, sold out, special price), and past days
 * are then repainted over whichever of these applied. Tapping the cancel icon on a start-flagged
 * cell calls clearFlag on the supplied IHouseVolumePriceView.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CalendarInfo;
import com.dorvarel.ui.activity.landlor.IHouseVolumePriceView;
import com.dorvarel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class HousePriceCalendarAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	/**
	 * Rows of the grid in display order, kept by reference; setData swaps in a new list.
	 */
	private ArrayList<CalendarInfo> calendarInfos;
	/**
	 * Receives clearFlag when the cancel icon of a start-flagged cell is tapped; only the
	 * four-argument constructor assigns it.
	 */
	private IHouseVolumePriceView iHouseVolumePriceView;
	/**
	 * Entry of the cell currently being bound, overwritten by every getView call and read only
	 * within that call.
	 */
	private CalendarInfo calendarInfo;
	private Context context;
	/**
	 * Measure word appended to each count, chosen from the constructor's type argument.
	 */
	private String unit;
	/**
	 * Formats with US separators. The df set up in the constructors then re-reads that text
	 * using the same fixed separators.
	 */
	NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);  
	/**
	 * Parser whose result becomes the shown price; number keeps the latest parse result and is
	 * shared by all cells, so a failed parse leaves the previous cell's value in place.
	 */
	DecimalFormat df=null;
	Number number=null;
	/**
	 * Always uses the unit 套 and leaves iHouseVolumePriceView unset.
	 */
	public HousePriceCalendarAdapter(Context context,
			ArrayList<CalendarInfo> calendarInfos) {
		this.calendarInfos = calendarInfos;
		this.context = context;
		unit = "套";
		// Fixing the separators instead of taking the device locale's keeps df able to read
		// numberFormat's US text on any device, e.g. "1,288.5" reads back as 1288.5.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(',');
		dfs.setMonetaryDecimalSeparator('.');
		df = new DecimalFormat("###,###.##", dfs);
	}

	/**
	 * Maps type "1" to 套, "2" to 间 and "3" to 位; any other value, including null, falls back to 套.
	 */
	public HousePriceCalendarAdapter(Context context,
			ArrayList<CalendarInfo> calendarInfos,
			IHouseVolumePriceView iHouseVolumePriceView, String type) {
		this.calendarInfos = calendarInfos;
		this.iHouseVolumePriceView = iHouseVolumePriceView;
		this.context = context;
		if (TextUtils.equals(type, "1")) {
			unit = "套";
		} else if (TextUtils.equals(type, "2")) {
			unit = "间";
		} else if (TextUtils.equals(type, "3")) {
			unit = "位";
		} else {
			unit = "套";
		}
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(',');
		dfs.setMonetaryDecimalSeparator('.');
		df = new DecimalFormat("###,###.##", dfs);
	}
	
	/**
	 * Replaces the list and asks the grid to rebind every cell and header from it.
	 */
	public void setData(ArrayList<CalendarInfo> calendarInfos) {
		this.calendarInfos = calendarInfos;
		this.notifyDataSetChanged();
	}

	/**
	 * The entry's month is its header id, so cells of the same month share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		return calendarInfos.get(position).getMonth();
	}

	/**
	 * Inflates a fresh header on every call without reusing convertView, and shows the date text
	 * of the entry at the given position.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_calendar_month, null);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_month);
		tv_date.setText(calendarInfos.get(position).getDate());
		return convertView;
	}

	@Override
	public int getCount() {
		return calendarInfos.size();
	}

	/**
	 * Returns null, and getItemId returns 0, for every position; entries are read straight from
	 * calendarInfos instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses the ViewHolder tagged on a recycled cell, and then resets visibility, texts, colours
	 * and background on every call, because a recycled view still carries the previous cell's
	 * state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_calendar_day_book, null);
			viewHolder.tv_day = (TextView) convertView
					.findViewById(R.id.tv_day);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.ll_calendar = (LinearLayout) convertView
					.findViewById(R.id.ll_calendar);
			viewHolder.ll_date_flag = (RelativeLayout) convertView
					.findViewById(R.id.ll_date_flag);
			viewHolder.tv_flag = (TextView) convertView
					.findViewById(R.id.tv_flag);
			viewHolder.iv_cancel = (ImageView) convertView
					.findViewById(R.id.iv_cancel);
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Entries with day -1 are blank fillers. Their outer layout is GONE, while the count and
		// flag are only INVISIBLE.
		calendarInfo = calendarInfos.get(position);
		if (calendarInfo.getDay() == -1) {
			viewHolder.ll_calendar.setVisibility(View.GONE);
			viewHolder.tv_day.setVisibility(View.GONE);
			viewHolder.tv_price.setVisibility(View.GONE);
			viewHolder.tv_count.setVisibility(View.INVISIBLE);
			viewHolder.ll_date_flag.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.ll_calendar.setVisibility(View.VISIBLE);
			viewHolder.tv_day.setVisibility(View.VISIBLE);
			viewHolder.tv_price.setVisibility(View.VISIBLE);
			viewHolder.tv_count.setVisibility(View.VISIBLE);
			// tempBookCode 1 marks a start flag whose cancel icon clears the flag, and 2 marks an
			// end flag whose cancel icon does nothing. The listener is set again on each bind
			// because the icon may belong to a recycled cell.
			if (calendarInfo.getTempBookCode() == 1) {
				viewHolder.ll_date_flag.setVisibility(View.VISIBLE);
				viewHolder.tv_flag.setText("开始");
				viewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						iHouseVolumePriceView.clearFlag();
					}
				});
			} else if (calendarInfo.getTempBookCode() == 2) {
				viewHolder.tv_flag.setText("结束");
				viewHolder.ll_date_flag.setVisibility(View.VISIBLE);
				viewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				// Hides the flag, which a recycled cell may still show from an earlier entry.
				viewHolder.ll_date_flag.setVisibility(View.INVISIBLE);
			}
				// Re-parse the locale-formatted price with fixed separators for display
				try {
					// Example: a price of 1200 formats to "1,200", and df parses it back as the
					// whole number 1200, so the cell shows ¥1200; 1288.5 shows ¥1288.5 with no
					// grouping comma.
					number=df.parse(""+numberFormat.format(calendarInfo.getPrice()));   
				} catch (ParseException e) {
					e.printStackTrace();
				} 
			
			
			// The checks run in this order, so bookCode 2 wins over the others: a booked day with
			// count 0 shows its count and unit on the selected background, not 售罄.
			if (calendarInfo.getBookCode() == 2) {
				viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_housecalendar_select);
				viewHolder.tv_day.setText("" + ""+calendarInfo.getDay());

				viewHolder.tv_price.setText("¥" +number.toString());
				viewHolder.tv_count.setText(calendarInfo.getCount()
						+ unit);
				viewHolder.tv_day.setTextColor(context.getResources()
						.getColor(R.color.bg_white));
				viewHolder.tv_price.setTextColor(context.getResources()
						.getColor(R.color.bg_white));
				viewHolder.tv_count.setTextColor(context.getResources()
						.getColor(R.color.bg_white));

			} else if(!calendarInfo.isSell()){
				// A day not on sale keeps its price but shows 停售 in place of the count.
				viewHolder.ll_calendar.setBackgroundColor(context.getResources()
						.getColor(R.color.color_aid_yellow));
				viewHolder.tv_day.setText("" + ""+calendarInfo.getDay());
				viewHolder.tv_price.setText("¥" +number.toString());
				viewHolder.tv_day.setTextColor(context.getResources()
						.getColor(R.color.bg_white));
				viewHolder.tv_price.setTextColor(context.getResources()
						.getColor(R.color.bg_white));

				viewHolder.tv_count.setText("停售");
				viewHolder.tv_count.setTextColor(context.getResources()
						.getColor(R.color.bg_white));

			}else  if (calendarInfo.getCount() == 0) {
				// A day on sale with no rooms left shows 售罄 in place of the count.
				viewHolder.ll_calendar.setBackgroundColor(context.getResources()
						.getColor(R.color.color_aid_yellow));
				viewHolder.tv_day.setText("" + ""+calendarInfo.getDay());
					viewHolder.tv_price.setText("¥" +number.toString());
				viewHolder.tv_day.setTextColor(context.getResources()
						.getColor(R.color.bg_white));
				viewHolder.tv_price.setTextColor(context.getResources()
						.getColor(R.color.bg_white));

				viewHolder.tv_count.setText("售罄");
				viewHolder.tv_count.setTextColor(context.getResources()
						.getColor(R.color.bg_white));

			} else {
					// Special-price days reuse the booked background with white text. Other days
					// clear the background and use the normal text colour.
					if (calendarInfo.isSpecialPrice()) {
						viewHolder.ll_calendar
						.setBackgroundResource(R.drawable.bg_housecalendar_select);
						viewHolder.tv_count.setTextColor(context.getResources()
							    .getColor(R.color.bg_white));
						viewHolder.tv_day.setTextColor(context.getResources()
								.getColor(R.color.bg_white));
						viewHolder.tv_price.setTextColor(context.getResources()
								.getColor(R.color.bg_white));
					}else {
						viewHolder.ll_calendar
						.setBackgroundDrawable(null);
						viewHolder.tv_count.setTextColor(context.getResources()
							    .getColor(R.color.color_text));
						viewHolder.tv_day.setTextColor(context.getResources()
								.getColor(R.color.color_text));
						viewHolder.tv_price.setTextColor(context.getResources()
								.getColor(R.color.color_text));
					}
					viewHolder.tv_day.setText("" +calendarInfo.getDay());
					try {
						// Parses the same price again, giving the same result as the earlier parse
						// in this call.
						number=df.parse(""+numberFormat.format(calendarInfo.getPrice()));   
					} catch (ParseException e) {
						e.printStackTrace();
					} 
					viewHolder.tv_price.setText("¥" + number.toString());
					viewHolder.tv_count.setText(calendarInfo.getCount()
							+ unit);
			}
		}
		// Runs after every branch above, including filler cells. A past day always shows its count
		// with unit in the tip colour, with no flag and no background, so a past day not on sale
		// reads e.g. "3套" instead of 停售.
		if(calendarInfo.isPast()){                                                                           
				viewHolder.tv_count.setText(calendarInfo.getCount()
						+ unit);
				viewHolder.tv_count.setTextColor(context.getResources()
						.getColor(R.color.color_tip));
				viewHolder.ll_date_flag.setVisibility(View.INVISIBLE);
				viewHolder.ll_calendar
						.setBackgroundDrawable(null);
				viewHolder.tv_day.setTextColor(context.getResources()
						.getColor(R.color.color_tip));
				viewHolder.tv_price.setTextColor(context.getResources()
						.getColor(R.color.color_tip));
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated day cell, so recycled cells skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_day;
		private TextView tv_price;
		private TextView tv_count;
		private LinearLayout ll_calendar;
		private RelativeLayout ll_date_flag;
		private TextView tv_flag;
		private ImageView iv_cancel;
	}
}
