/*
 * Renders one settlement row per order, showing the order number, the landlady income with a yuan
 * sign, a settlement time and a state label. The colour of the state label comes from the status
 * code and its text from the status string. Only the first row shows the header line.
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
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument; getCount returns 0 if that argument
	 * is null.
	 */
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	private Context context;
	
	public FinanceAdapter(List<OrderInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_finance, null);
			viewHolder.line_header = convertView.findViewById(R.id.line_header);
			viewHolder.tv_finance_order_no = (TextView) convertView.findViewById(R.id.tv_finance_order_no);
			viewHolder.tv_finance_time = (TextView) convertView.findViewById(R.id.tv_finance_time);
			viewHolder.tv_finance_input_num = (TextView) convertView.findViewById(R.id.tv_finance_input_num);
			viewHolder.tv_finance_state = (TextView) convertView.findViewById(R.id.tv_finance_state);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = list.get(position);
		viewHolder.tv_finance_order_no.setText("订单号："+orderInfo.getOrderNum());
		if(!TextUtils.isEmpty(orderInfo.getStatus())){
			// Codes 1 to 7 and 9 give orange text and code 8 gives green text; other non-empty
			// codes set no colour.
			switch (orderInfo.getStatus()) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "9":
			case "7":
				viewHolder.tv_finance_state.setTextColor(context.getResources().getColor(R.color.color_ff9800));
				break;
			case "5":
			case "6":
				viewHolder.tv_finance_state.setTextColor(context.getResources().getColor(R.color.color_ff9800));
				break;
			case "8":
				viewHolder.tv_finance_state.setTextColor(context.getResources().getColor(R.color.color_1dbe72));
				break;
			}
		}
		// An empty status string clears the state text.
		if(!TextUtils.isEmpty(orderInfo.getStatusStr())){
			viewHolder.tv_finance_state.setText(orderInfo.getStatusStr());
		}else{
			viewHolder.tv_finance_state.setText("");
		}
		viewHolder.tv_finance_input_num.setText("￥"+orderInfo.getLandladyIncome());
		// A non-empty update time must parse as a long, because Long.valueOf throws
		// NumberFormatException otherwise; an empty value leaves only the label.
		if(!TextUtils.isEmpty(orderInfo.getUpdateTime())){
			viewHolder.tv_finance_time.setText("结算时间："+TimeUtils.getDayTime2(Long.valueOf(orderInfo.getUpdateTime())));
		}else{
			viewHolder.tv_finance_time.setText("结算时间：");
		}
		
		// The separator is hidden again on other rows so that a recycled first-row view does not
		// keep showing it.
		if(position == 0){
			viewHolder.line_header.setVisibility(View.VISIBLE);
		}else{
			viewHolder.line_header.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder {
		private TextView tv_finance_order_no,tv_finance_time,tv_finance_input_num,tv_finance_state;
		private View line_header;
	}
}
