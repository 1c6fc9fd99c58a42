/*
 * Shows a list of place names, one per row, in the platform's one-line row layout. The level
 * argument is not stored, so every level renders the same way.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 国家/省/市/区选择列表，每行显示一个名称
 */
public class HouseSpcaAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    /**
     * @param level 列表的级别：1 国家，2 省，3 市，4 区。各级的行都一样，只显示名称
     */
    public HouseSpcaAdapter(List<String> list, int level, Context context) {
        // level is not kept; only the list and the context are stored.
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the name itself, so a click handler can get the chosen name through getItem.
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
            // The platform row is inflated without a parent, and its single text view is cached in
            // the ViewHolder for reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The whole string is shown as it is, with no formatting.
        viewHolder.tv_name.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
