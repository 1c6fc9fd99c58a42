/*
 * Shows a list of bed entries, each row giving the bed type name from the ls_bed string array, its
 * width and length in metres, and its count. Every row's delete text shares one click listener and
 * carries its bed object as the view tag, so the listener can tell which bed to act on.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.utils.ArrayListUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementBedListAdapter extends BaseAdapter {

    private List<HouseInfo.HouseInfoBean.HouseBedsBean> list = new ArrayList<>();
    private Context context;
    private View.OnClickListener listener = null;
    /**
     * Bed type names, loaded once in the constructor; the codes stored on each bed index into
     * them.
     */
    private List<String> ls_bed = new ArrayList<>();


    public HouseSupplementBedListAdapter(Context context, List<HouseInfo.HouseInfoBean.HouseBedsBean> list, View.OnClickListener l) {
        this.context = context;
        this.list = list;
        listener = l;
        ls_bed = ArrayListUtils.asList(this.context.getResources()
                .getStringArray(R.array.ls_bed));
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

    /**
     * Reuses the tagged ViewHolder of a recycled row and rewrites every text and the delete tag,
     * so nothing from an earlier row remains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_house_bed, null);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.tv_bed_type = (TextView) convertView.findViewById(R.id.tv_bed_type);
            viewHolder.tv_bed_w_h = (TextView) convertView.findViewById(R.id.tv_bed_w_h);
            viewHolder.tv_bed_num = (TextView) convertView.findViewById(R.id.tv_bed_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: bedType "2" reads ls_bed.get(1). A type that is not a whole number throws
        // NumberFormatException, and "0" or a code past the array's end throws an index error.
        HouseInfo.HouseInfoBean.HouseBedsBean bed = list.get(position);
        // Bed types are 1-based codes into the ls_bed string array
        viewHolder.tv_bed_type.setText(ls_bed.get(Integer.parseInt(bed.getBedType()) - 1));
        // Width and length are joined as they come, e.g. 1.8 and 2.0 give "宽1.8m 长2.0m".
        viewHolder.tv_bed_w_h.setText("宽" + bed.getBedWide() + "m 长" + bed.getBedLong() + "m");
        viewHolder.tv_bed_num.setText(bed.getBedCount() + "张");
        viewHolder.tv_delete.setOnClickListener(listener);
        // The tag is set on each bind, so a recycled delete text points at the bed it now shows.
        viewHolder.tv_delete.setTag(bed);
        return convertView;
    }


    /**
     * Holds the views found once per inflated row.
     */
    class ViewHolder {
        TextView tv_bed_type;
        TextView tv_bed_w_h;
        TextView tv_bed_num;
        TextView tv_delete;
    }
}
