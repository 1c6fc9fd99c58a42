/*
 * Fills a list with item_withdraw_cash_way rows, each holding one TextView and reused through a
 * holder in the view tag. The row count is fixed at 120, and every row shows the same literal
 * text.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.WithdrawCashWayInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalWithdrawCashWayAdapter extends BaseAdapter{
    List<WithdrawCashWayInfo> list=new ArrayList<>();
    Context context;
    public PersonalWithdrawCashWayAdapter(List<WithdrawCashWayInfo> list,Context context){
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return 120;
    }

    @Override
    public Object getItem(int position) {
        // Builds a string from the position, for example position 3 gives "hahah3".
        return "hahah"+position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A new row is inflated once and keeps its TextView in a holder tag; recycled rows read
        // that holder back.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_withdraw_cash_way,null);
            viewHolder.tv_withdraw_cash_way= (TextView) convertView.findViewById(R.id.tv_withdraw_cash_way);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_withdraw_cash_way.setText("hhahahahhas");
        return convertView;
    }

    class ViewHolder{
        TextView tv_withdraw_cash_way;
    }
}
