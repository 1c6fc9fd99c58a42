/*
 * Feeds a RecyclerView of recommended houses, each card with a cover image, collection icon,
 * nightly price, title, a rooms, sex and guest summary, and a comment count. onCreateViewHolder
 * inflates a card and looks up its views once; onBindViewHolder fills them from the HouseSuggest
 * at the given position. An optional OnItemClickLitener, registered with setOnItemClickLitener,
 * receives the card view and its position when a card is clicked.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseSuggest;
import com.dorvarel.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailRecommendAdapter extends RecyclerView.Adapter<HouseDetailRecommendAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument; a null list makes getItemCount return 0.
     */
    private List<HouseSuggest> suggests = new ArrayList<>();
    /**
     * Scratch reference to the entry being bound, overwritten on each onBindViewHolder call.
     */
    private HouseSuggest suggest;
    private PicassoUtils picassoUtils;
    private LayoutInflater mInflater;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public HouseDetailRecommendAdapter(Context context, List<HouseSuggest> suggests) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.suggests = suggests;
        picassoUtils = new PicassoUtils(context);
    }

    @Override
    public int getItemCount() {
        return suggests != null ? suggests.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView without adding it to the parent here.
        View view = mInflater.inflate(R.layout.item_house_detail_recommend, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.house_photo = (ImageView) view.findViewById(R.id.house_photo);
        viewHolder.house_collect = (ImageView) view.findViewById(R.id.house_collect);
        viewHolder.house_price = (TextView) view.findViewById(R.id.house_price);
        viewHolder.house_name = (TextView) view.findViewById(R.id.house_name);
        viewHolder.house_condition = (TextView) view.findViewById(R.id.house_condition);
        viewHolder.house_ratingBar = (RatingBar) view.findViewById(R.id.house_ratingBar);
        viewHolder.house_evaluate = (TextView) view.findViewById(R.id.house_evaluate);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        suggest = suggests.get(i);
        // The cover path is appended to a fixed image host prefix and loaded through the
        // PicassoUtils instance.
        picassoUtils.disPlay("http://img.house-rental.example/" + suggest.getCoverImg(), viewHolder.house_photo);
        // Both branches set the icon, so a reused card never keeps the previous house's collection
        // state.
        if (!suggest.isCollection()) {
            viewHolder.house_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
        } else {
            viewHolder.house_collect.setBackgroundResource(R.mipmap.img_house_collect);
        }
        // A price of 300 reads ¥300/晚.
        viewHolder.house_price.setText("¥" + suggest.getPrice() + "/晚");
        viewHolder.house_name.setText(suggest.getTitle());
        // Sex codes "0", "1" and "2" map to fixed labels; any other value or null leaves this part
        // empty, giving e.g. 2室1厅//4人.
        String sexLimit = "";
        if (TextUtils.equals(suggest.getSex(), "0")) {
            sexLimit = "男女不限";
        } else if (TextUtils.equals(suggest.getSex(), "1")) {
            sexLimit = "限男";
        } else if (TextUtils.equals(suggest.getSex(), "2")) {
            sexLimit = "限女";
        }
        // Rooms 2, office 1, sex "1" and 4 guests give 2室1厅/限男/4人.
        viewHolder.house_condition.setText(suggest.getRoomnum() + "室" + suggest.getOfficenum() + "厅/" + sexLimit + "/" + suggest.getMaxguest() + "人");
        viewHolder.house_evaluate.setText(suggest.getCommentCount() + "条评论");
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView house_collect;
        ImageView house_photo;
        TextView house_price;
        TextView house_name;
        TextView house_condition;
        RatingBar house_ratingBar;
        TextView house_evaluate;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
