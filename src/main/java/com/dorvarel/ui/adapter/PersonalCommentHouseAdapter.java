/*
 * Shows each CommentHouse as an item_comment_house row with its cover image, title, total comment
 * count and reply count, reusing recycled rows through a holder kept in the view tag.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CommentHouse;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;

import java.util.List;

public class PersonalCommentHouseAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentHouse> mList;

    public PersonalCommentHouseAdapter(Context context, List<CommentHouse> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The list is stored as passed, so it must be non-null; its size is the row count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a new row is inflated and searched for its views; a recycled row's holder comes
        // back from its tag.
        if (null == convertView) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_house, null);

            viewHolder.tv_comment_houe_title = (TextView) convertView.findViewById(R.id.tv_comment_houe_title);
            viewHolder.tv_count_total = (TextView) convertView.findViewById(R.id.tv_count_total);
            viewHolder.tv_count_no_reply = (TextView) convertView.findViewById(R.id.tv_count_no_reply);
            viewHolder.iv_comment_house_img = (ImageView) convertView.findViewById(R.id.iv_comment_house_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentHouse commentHouse = mList.get(position);

        // The cover URL is a fixed host prefix plus the item's image path; loading on every bind
        // replaces the image a recycled row still shows.
        ImageLoader imageLoader = new ImageLoader.Builder().url("http://img.example/" +
                commentHouse.getCoverImg()).imgView(viewHolder.iv_comment_house_img).build();
        ImageLoaderUtil.getInstance().loadImage(mContext, imageLoader);

        viewHolder.tv_comment_houe_title.setText(commentHouse.getTitle());
        viewHolder.tv_count_total.setText(commentHouse.getCommentCount());
        viewHolder.tv_count_no_reply.setText(commentHouse.getReplyCount());

        return convertView;
    }


    /**
     * Static nested holder, so it holds no reference to the adapter instance.
     */
    public static class ViewHolder {
        TextView tv_comment_houe_title, tv_count_total, tv_count_no_reply;
        ImageView iv_comment_house_img;
    }
}
