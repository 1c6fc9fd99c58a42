/*
 * Lists comments on a house, each row with a round avatar, nickname, formatted time and a
 * collapsible body with a toggle label. Rows reuse a ViewHolder stored in the view tag; setData
 * replaces the list and redraws, and a null list counts as empty. The avatar address is a fixed
 * image host prefix joined with the comment's avatar path. The body is an ExpandableTextView whose
 * animation settings are applied again on every bind.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.dorvarel.R;
import com.dorvarel.entity.CommentBean;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.TimeUtils;

import java.util.List;

public class HouseCommentAdapter extends BaseAdapter {

    private Context context;
    private PicassoUtils picassoUtils;
    private List<CommentBean> commentList;

    public HouseCommentAdapter(Context context, List<CommentBean> commentList) {
        this.context = context;
        this.commentList = commentList;
        picassoUtils = new PicassoUtils(context);
    }

    public void setData(List<CommentBean> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentList != null ? commentList.size() : 0;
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_comment, null);
            viewHolder.iv_comment_face = (ImageView) convertView.findViewById(R.id.iv_comment_face);
            viewHolder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.tv_comment_content = (ExpandableTextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.tv_comment_show = (TextView) convertView.findViewById(R.id.tv_comment_show);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PicassoUtils.disPlayCircular("http://img.house-rental.example/" + commentList.get(position).getAvatar(), viewHolder.iv_comment_face);
        viewHolder.tv_comment_name.setText(commentList.get(position).getNickname());
        // Cleared before parsing, so a recycled row never shows the previous comment's time when
        // this comment's time is empty or unreadable.
        viewHolder.tv_comment_time.setText("");
        if (!TextUtils.isEmpty(commentList.get(position).getCreateTime())) {
            // The create time must be a numeric string; anything else makes parseLong throw, which
            // is caught and printed, leaving the time blank.
            try {
                viewHolder.tv_comment_time.setText(TimeUtils.getFormaTime(Long.parseLong(commentList.get(position).getCreateTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tv_comment_content.setText(commentList.get(position).getContent());
        // Expanding and collapsing both animate over 200 ms with an overshoot curve; set on each
        // bind because the row view may be reused.
        viewHolder.tv_comment_content.setAnimationDuration(200L);
        viewHolder.tv_comment_content.setInterpolator(new OvershootInterpolator());
        viewHolder.tv_comment_content.setExpandInterpolator(new OvershootInterpolator());
        viewHolder.tv_comment_content.setCollapseInterpolator(new OvershootInterpolator());

        // The listener captures this bind's final holder, so a click toggles the body of the row
        // it was attached to, and the label is chosen from isExpanded read right after toggle.
        viewHolder.tv_comment_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.tv_comment_content.toggle();
                viewHolder.tv_comment_show.setText(viewHolder.tv_comment_content.isExpanded() ? "展开" : "收起");
            }
        });
        return convertView;
    }

    class ViewHolder {

        ImageView iv_comment_face;
        TextView tv_comment_show;
        ExpandableTextView tv_comment_content;
        TextView tv_comment_name;
        TextView tv_comment_time;
    }
}
