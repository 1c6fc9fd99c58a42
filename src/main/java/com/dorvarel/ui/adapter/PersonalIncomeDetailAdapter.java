/*
 * Binds IncomeInfo records to item_income_detail rows of five text fields: house title, order
 * number, income with a yuan sign, status and creation time. The holder caches the five TextViews
 * on the first inflate, and each bind rewrites all five so that a recycled row shows nothing from
 * its previous item. Labels and the currency sign are added here by string concatenation, so the
 * record's fields carry only the raw values.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.IncomeInfo;
import com.dorvarel.utils.TimeUtils;

import java.util.List;

/**
 * Income rows: house title, order number, income, status and time.
 */
public class PersonalIncomeDetailAdapter extends BaseAdapter {
	private Context context;
	private List<IncomeInfo> list;

	public PersonalIncomeDetailAdapter(Context context, List<IncomeInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView assume a list is set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the row's root layout params from the XML are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_income_detail, null);
			viewHolder.tv_income_title = (TextView) convertView.findViewById(R.id.tv_income_title);
			viewHolder.tv_income_order_no = (TextView) convertView.findViewById(R.id.tv_income_order_no);
			viewHolder.tv_income_num = (TextView) convertView.findViewById(R.id.tv_income_num);
			viewHolder.tv_income_state = (TextView) convertView.findViewById(R.id.tv_income_state);
			viewHolder.tv_income_time = (TextView) convertView.findViewById(R.id.tv_income_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IncomeInfo incomeInfo = list.get(position);
		viewHolder.tv_income_title.setText(incomeInfo.getHouseTitle());
		// Concatenation turns a null order number into the text "null" after the label.
		viewHolder.tv_income_order_no.setText("订单号：" + incomeInfo.getOrderNum());
		viewHolder.tv_income_num.setText("￥" + incomeInfo.getIncome());
		viewHolder.tv_income_state.setText(incomeInfo.getStatus());
		// The time is a millisecond string; an empty one leaves only the label.
		if (!TextUtils.isEmpty(incomeInfo.getCreateTime())) {
			// Long.valueOf parses the string as a decimal long; a non-empty value that is not a
			// number throws NumberFormatException, which nothing here catches.
			viewHolder.tv_income_time.setText("时间：" + TimeUtils.getDayTime2(Long.valueOf(incomeInfo.getCreateTime())));
		} else {
			// The label is still written so that a recycled row does not keep the previous item's
			// time.
			viewHolder.tv_income_time.setText("时间：");
		}
		return convertView;
	}

	class ViewHolder {
		/**
		 * Private fields of an inner class; the outer adapter can still read and write them.
		 */
		private TextView tv_income_title, tv_income_order_no, tv_income_num, tv_income_state, tv_income_time;
	}
}
