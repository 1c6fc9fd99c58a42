/*
 * Binds a list of comments to rows showing nickname, time, text and a round avatar, reusing each
 * row's holder through the view tag. setData swaps the list and redraws, and a null list gives
 * zero rows; getItem and getItemId return fixed values.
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
import com.dorvarel.entity.CommentBean;
import com.dorvarel.utils.DateUtils;
import com.dorvarel.utils.PicassoUtils;

import java.util.List;

public class HouseDetailCommentAdapter extends BaseAdapter{
    private Context context;
    private List<CommentBean> comments;
    private PicassoUtils picassoUtils;
    public HouseDetailCommentAdapter(List<CommentBean> comments, Context context) {
        this.comments=comments;
        this.context=context;
        picassoUtils = new PicassoUtils(context);
    }
    public void setData(List<CommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return comments!=null?comments.size():0;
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
        commentViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new commentViewHolder();
            convertView=  LayoutInflater.from(context).inflate(R.layout.item_subject_comment,null);
            viewHolder.comment_user=(TextView)convertView.findViewById(R.id.comment_user);
            viewHolder.comment_time=(TextView)convertView.findViewById(R.id.comment_time);
            viewHolder.comment_content=(TextView)convertView.findViewById(R.id.comment_content);
            viewHolder.comment_icon=(ImageView)convertView.findViewById(R.id.comment_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(commentViewHolder)convertView.getTag();
        }
        viewHolder.comment_user.setText(comments.get(position).getNickname());
        // The create time must be a numeric string; it is divided by 1000 before formatting, so
        // "12000" becomes 12, and a value parseLong can't read throws NumberFormatException out of
        // getView.
        viewHolder.comment_time.setText(DateUtils.getDateString(Long.parseLong(comments.get(position).getCreateTime()) / 1000));
       viewHolder.comment_content.setText(comments.get(position).getContent());
        // The avatar value goes to the image loader as it is, with no host prefix added.
        PicassoUtils.disPlayCircular(comments.get(position).getAvatar(),viewHolder.comment_icon);
        return convertView;
    }

    class commentViewHolder {
        TextView comment_user;
        TextView comment_time;
        TextView comment_content;
        ImageView comment_icon;
    }
}
