/*
 * Feeds a ListView with HouseFacilities rows. Each row uses the platform's multiple-choice row
 * layout, showing getCodeName with a check mark that mirrors isCheck. The caller's list is kept by
 * reference, so changing an item's check state and calling notifyDataSetChanged is what updates
 * the marks.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dorvarel.entity.HouseFacilities;

import java.util.List;

/**
 * 配套设施列表，勾选的设施显示为选中
 */
public class HouseFacilityAdapter extends BaseAdapter {
    private Context context;
    private List<HouseFacilities> list;

    public HouseFacilityAdapter(Context context, List<HouseFacilities> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HouseFacilities getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, and the ViewHolder in the tag lets recycled
            // rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, null);
            viewHolder.tv_name = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HouseFacilities item = list.get(position);
        viewHolder.tv_name.setText(item.getCodeName());
        // The check mark is always set from the item, so a recycled row never keeps the previous
        // row's state.
        viewHolder.tv_name.setChecked(item.isCheck());
        return convertView;
    }

    class ViewHolder {
        CheckedTextView tv_name;
    }
}
