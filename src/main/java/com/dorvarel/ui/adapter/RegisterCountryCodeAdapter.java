/*
 * Lists CountryCodeInfo entries in a RecyclerView, each row showing a name and a code. Each row
 * has a header TextView that is shown only where a run of the same first letter begins. Each bound
 * row is tagged with FIRST_STICKY_VIEW, HAS_STICKY_VIEW or NONE_STICKY_VIEW. Taps are forwarded as
 * positions to the OnItemClickListener given through setListener().
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CountryCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class RegisterCountryCodeAdapter extends RecyclerView.Adapter<
        RegisterCountryCodeAdapter.CityViewHolder
        > {
    private List<CountryCodeInfo> mList = new ArrayList<CountryCodeInfo>();
    private Context mContext;
    /**
     * Tag values on itemView: 1 for the first row, 2 for a row that starts a new letter, 3 for a
     * row that continues the letter above.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    private OnItemClickListener listener;

    public RegisterCountryCodeAdapter(Context mContext, List<CountryCodeInfo> cityLists) {
        this.mContext = mContext;
        // Replaces the initial empty list with the one passed in, which must be non-null because
        // getItemCount and onBindViewHolder use it directly.
        mList = cityLists;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        CountryCodeInfo country = mList.get(position);
        holder.tvCityName.setText(country.getName());
        holder.tv_code.setText(country.getCode());
        holder.rlContentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the first tap, or this throws
                // NullPointerException; the position is the one fixed when the row was bound.
                listener.itemClick(position);
            }
        });
        //吸顶View的显示规则，
        if (position == 0) {
            // Row 0 always shows its header; a first letter of "#" is shown as the
            // country_code_use string instead of the symbol.
            holder.tvStickyHeader.setVisibility(View.VISIBLE);
            if(TextUtils.equals("#",country.getFirstPinYin())){
                holder.tvStickyHeader.setText(mContext.getString(R.string.country_code_use));
            }else{
                holder.tvStickyHeader.setText(country.getFirstPinYin());
            }
            holder.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            // A header shows wherever a row's letter differs from the row above, so each letter
            // heads a single group only if the list is ordered by letter; letters #, A, A, B give
            // tags 1, 2, 3, 2 with headers on rows 0, 1 and 3.
            if (!TextUtils.equals(country.getFirstPinYin(), mList.get(position - 1).getFirstPinYin())) {
                holder.tvStickyHeader.setVisibility(View.VISIBLE);
                holder.tvStickyHeader.setText(country.getFirstPinYin());
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                holder.tvStickyHeader.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
        }
        //把首字母存到contentDescription，供吸顶View读取
        holder.itemView.setContentDescription(country.getFirstPinYin());
    }

    @Override
    public int getItemCount() {
        // Both branches yield mList.size(), so an empty list gives 0 rows.
        return mList.size()==0?0:mList.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        //每个item的标签
        TextView tvStickyHeader;
        //标签的内容
        RelativeLayout rlContentWrapper;
        //item  名字
        TextView tvCityName,tv_code;

        public CityViewHolder(View itemView) {
            super(itemView);
            tvStickyHeader = (TextView) itemView.findViewById(R.id.tv_sticky_header_view);
            rlContentWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_content_wrapper);
            tvCityName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);

        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener{
        void itemClick(int position);
    }
}
