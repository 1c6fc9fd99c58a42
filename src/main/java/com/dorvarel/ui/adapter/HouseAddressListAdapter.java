/*
 * Shows house addresses as rows of a text and a check box, and keeps at most one box checked. Each
 * box gets its row position as its view id, so temp, the checked row, is also the id of the
 * checked box. Checking a box unchecks the earlier one by looking it up in the hosting Activity,
 * stores the new position and tells the OnSelectItem callback. getView then restores each row's
 * checked state from temp.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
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

public class HouseAddressListAdapter extends BaseAdapter {
	private List<HouseAddress> list;
	private Context context;
	/**
	 * Holds -1 when nothing is checked; otherwise the row position, which is also the checked
	 * box's view id.
	 */
	private int temp =-1;//记录用户点击的CheckBox，保证只有一个CheckBox被选中
	private OnSelectItem onSelectItem;
	
	
	public HouseAddressListAdapter(List<HouseAddress> list, Context context, OnSelectItem onSelectItem) {
		this.list = list;
		this.context = context;
		this.onSelectItem=onSelectItem;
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_house_address_list, null);
			viewHolder.tv_house_address = (TextView) view.findViewById(R.id.tv_house_address);
			viewHolder.cb_house_address = (CheckBox) view.findViewById(R.id.cb_house_address);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_house_address.setText(list.get(position).getAddress());
		// The id is the row position, so row 3's box has id 3, and temp and the findViewById
		// lookup in the listener both work in positions.
		viewHolder.cb_house_address.setId(position);
		viewHolder.cb_house_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked){
				//当用户点击某item时,先将上一项选中的 CheckBox还原成默认,再改变当前 CheckBox的选中状态
				if(temp!=-1)
				{
					// The cast requires the adapter's context to be an Activity; the lookup
					// returns null when no view with that id is in the Activity's layout, hence
					// the null check.
					CheckBox tempCheckBox = (CheckBox)((Activity)context).findViewById(temp);
					if(tempCheckBox!=null)
						tempCheckBox.setChecked(false);
				}
				// The id is a row position, so the callback gets true unless the checked box has
				// id -1.
				temp = compoundButton.getId();
				if(temp!=-1)
					onSelectItem.onSelecetItem(true);
				else
					onSelectItem.onSelecetItem(false);
				}
			}
		});
		// Runs on every bind because a recycled row view keeps the checked state of the row it
		// showed before.
		if(position==temp)
			viewHolder.cb_house_address.setChecked(true);
		else{
			viewHolder.cb_house_address.setChecked(false);
		}
		return view;
	}
	
	public static class ViewHolder {
		public TextView tv_house_address;
		public CheckBox cb_house_address;
	}
	
	/**
	 *遥控器 
	 */
	
	public interface OnSelectItem{
		/**
		 * 是点击CheckBox
		 * @param whetherSelect 是否有CheckBox点击
		 */
		void onSelecetItem(boolean whetherSelect);
	}

	public int getTemp() {
		return temp;
	}


	/**
	 * Presets or clears the selected position without redrawing, so rows already on screen keep
	 * their state until the adapter is refreshed.
	 */
	public void setTemp(int temp) {
		this.temp = temp;
	}
	
}
