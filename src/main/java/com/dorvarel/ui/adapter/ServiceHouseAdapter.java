/*
 * Lists ServiceHouse items as platform multiple-choice rows, each with the house title as text and
 * its isChoose flag as the check box. The first bind of a row inflates it and caches the
 * CheckedTextView in a ViewHolder tag; later binds reuse that holder.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dorvarel.entity.ServiceHouse;

import java.util.List;

/**
 * 服务关联的房源列表，选中的房源显示为勾选
 */
public class ServiceHouseAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceHouse> list;

    public ServiceHouseAdapter(Context context, List<ServiceHouse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public ServiceHouse getItem(int position) {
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
            // The multiple-choice layout's CheckedTextView also sits at android.R.id.text1, like
            // the checked-item layout.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, null);
            viewHolder.tv_name = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServiceHouse item = list.get(position);
        viewHolder.tv_name.setText(item.getTitle());
        // The adapter keeps no selection of its own, so the box shows whatever isChoose returns at
        // bind time.
        viewHolder.tv_name.setChecked(item.isChoose());
        return convertView;
    }

    class ViewHolder {
        CheckedTextView tv_name;
    }
}
