/*
 * Lists Address.DataBean entries, one platform checked-item row each, with getName as the text and
 * isChoose as the check mark. Rows are recycled: the first bind inflates the row and caches its
 * CheckedTextView in a ViewHolder tag, and later binds only rewrite the text and the check.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dorvarel.entity.Address;

import java.util.List;

/**
 * 省份列表，当前所在区域所属的省份打勾
 */
public class PersonalCityAdapter extends BaseAdapter {
    private Context context;
    private List<Address.DataBean> list;

    public PersonalCityAdapter(Context context, List<Address.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Address.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, null);
            viewHolder.tv_name = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Address.DataBean item = list.get(position);
        viewHolder.tv_name.setText(item.getName());
        // Rewritten on each bind because a reused CheckedTextView keeps whatever check the last
        // row left on it.
        viewHolder.tv_name.setChecked(item.isChoose());
        return convertView;
    }

    class ViewHolder {
        CheckedTextView tv_name;
    }
}
