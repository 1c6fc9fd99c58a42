/*
 * Lists HouseAddress entries as rows with a check box and keeps at most one row checked through
 * temp, the checked position, which starts at the row whose id matches addressId. When a box is
 * checked, the box for the old temp is found in the Activity by its id, which getView sets to the
 * row position, and is unchecked; temp then becomes the new row and onSelectItem is notified.
 * getView restores each row's checked state from temp, which also covers rows that were off screen
 * at the time. context must be an Activity for the lookup cast.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseAddress;

import java.util.List;

public class HouseSupplementAddressListAdapter extends BaseAdapter {
	private List<HouseAddress> list;
	private Context context;
	/**
	 * Position of the checked row, or -1 when none is checked.
	 */
	private int temp = -1;
	private String addressId = "";
	private OnSelectItem onSelectItem;

	/**
	 * Stores the index of the first address whose id equals addressId and returns right away. An
	 * empty or null addressId, or no match, leaves temp at -1.
	 */
	public HouseSupplementAddressListAdapter(List<HouseAddress> list,
			Context context, OnSelectItem onSelectItem, String addressId) {
		this.list = list;
		this.context = context;
		this.onSelectItem = onSelectItem;
		this.addressId = addressId;
		if(!TextUtils.isEmpty(addressId)){
			for (HouseAddress houseAddress : list) {
				if(TextUtils.equals(addressId, houseAddress.getId())){
					temp = list.indexOf(houseAddress);
					return;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_house_address_list, null);
			viewHolder.tv_house_address = (TextView) convertView
					.findViewById(R.id.tv_house_address);
			viewHolder.cb_house_address = (CheckBox) convertView
					.findViewById(R.id.cb_house_address);
			viewHolder.tv_house_num = (TextView) convertView
					.findViewById(R.id.tv_house_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_house_address.setText(list.get(position).getAddress());
		String numFormat = String.format(
				context.getString(R.string.house_address_contain_num), list
						.get(position).getHouseNum());
		viewHolder.tv_house_num.setText(numFormat);
		// The position doubles as the check box id so the previously checked one can be found again
		viewHolder.cb_house_address.setId(position);
		// The listener is replaced before setChecked runs below, so a state change caused by that
		// call reaches this row's own listener and not the one from the row the view showed
		// before.
		viewHolder.cb_house_address
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Unchecking is ignored; only a newly checked box moves the selection.
						if (isChecked) {
							// findViewById returns null for a row that is not on screen; its box
							// is corrected from temp when the row is next bound.
							if (temp != -1) {
								CheckBox tempCheckBox = (CheckBox) ((Activity) context)
										.findViewById(temp);
								if (tempCheckBox != null) {
									if (position == temp) {
										tempCheckBox.setChecked(true);
									} else {
										tempCheckBox.setChecked(false);
									}
								}
							}
							// The box id is its row position, so temp now points at this row.
							temp = buttonView.getId();

							if (temp != -1) {
								onSelectItem.onSelecetItem(true);
							} else {
								onSelectItem.onSelecetItem(false);
							}

						}
					}
				});
		// Restores the check from temp, since a recycled box keeps the previous row's state.
		if (position == temp) {
			viewHolder.cb_house_address.setChecked(true);
		} else {
			viewHolder.cb_house_address.setChecked(false);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_house_address;
		public CheckBox cb_house_address;
		public TextView tv_house_num;
	}

	public int getTemp() {
		return temp;
	}

	/**
	 * Does not refresh the list; visible boxes change only when rows are next bound.
	 */
	public void setTemp(int temp) {
		this.temp = temp;
	}

	/**
	 * Called with true after a row is checked.
	 */
	public interface OnSelectItem {
		public void onSelecetItem(boolean isSelect);
	}

}
