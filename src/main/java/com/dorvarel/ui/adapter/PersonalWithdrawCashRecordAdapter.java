/*
 * Binds WithdrawCashRecordInfo records to item_withdraw_cash_record rows of four text fields:
 * amount with a yuan sign, the account with a label, status text and creation time. The ViewHolder
 * keeps the four TextViews found on the first inflate, and every bind sets all four, the time
 * included, so recycled rows never show old values.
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
import com.dorvarel.entity.WithdrawCashRecordInfo;
import com.dorvarel.utils.TimeUtils;

import java.util.List;

/**
 * Withdrawal record rows: amount, account, status and time.
 */
public class PersonalWithdrawCashRecordAdapter extends BaseAdapter {
	private Context context;
	private List<WithdrawCashRecordInfo> list;

	public PersonalWithdrawCashRecordAdapter(Context context, List<WithdrawCashRecordInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView do not check for null.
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
			// Inflated with a null parent, so the row's own root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_cash_record, null);
			viewHolder.tv_record_amount = (TextView) convertView.findViewById(R.id.tv_record_amount);
			viewHolder.tv_record_account = (TextView) convertView.findViewById(R.id.tv_record_account);
			viewHolder.tv_record_state = (TextView) convertView.findViewById(R.id.tv_record_state);
			viewHolder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WithdrawCashRecordInfo recordInfo = list.get(position);
		// A null amount becomes the text "null" after the sign, by ordinary string concatenation.
		viewHolder.tv_record_amount.setText("￥" + recordInfo.getAmount());
		viewHolder.tv_record_account.setText("提现账户：" + recordInfo.getAccount());
		// getStatusStr supplies ready-made text; no code mapping happens here.
		viewHolder.tv_record_state.setText(recordInfo.getStatusStr());
		// The time is a millisecond string; an empty one leaves only the label.
		if (!TextUtils.isEmpty(recordInfo.getCreateTime())) {
			// The time string must be decimal digits; any other non-empty text throws
			// NumberFormatException from Long.valueOf inside getView.
			viewHolder.tv_record_time.setText("时间：" + TimeUtils.getDayTime2(Long.valueOf(recordInfo.getCreateTime())));
		} else {
			// Written even when empty, so a reused row drops the last record's time.
			viewHolder.tv_record_time.setText("时间：");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_record_amount, tv_record_account, tv_record_state, tv_record_time;
	}
}
