/*
 * Renders a conversation's EMMessage list as chat rows, one row per message, with received
 * messages in the lin1 half of the row and all others in the lin2 half. getView reuses rows
 * through a ViewHolder, so each branch resets the visibility of the other half and of views it
 * doesn't use. Text goes into a bubble unless it carries the big-expression flag. Images go into
 * an image view that opens a full-size viewer on tap. The own avatar comes from the first stored
 * UserInfo, read once at construction, and the other party's avatar comes from the URL passed to
 * setChat.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.ui.activity.message.MessageBigImageActivity;
import com.dorvarel.utils.EmoUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * Held by reference, and setData swaps it; getCount and getView read it directly, so it must
     * not be null.
     */
    private List<EMMessage> list;
    private Context context;
    private Activity activity;
    private int screen_width;
    private int screen_heigth;
    private String username;
    private UserUtils userUtils;
    /**
     * The first stored user, or null; when it is null, the sent-side avatar is never loaded.
     */
    private UserInfo userInfo;
    private PicassoUtils picassoUtils;
    /**
     * The other party's avatar URL, empty until setChat is called; while it is empty, the
     * received-side avatar is not loaded.
     */
    private String face = "";
    public ChatAdapter(Context context, String username,
                       List<EMMessage> list) {
        super();
        this.context = context;
        this.list = list;
        this.username = username;
        // The context must be an Activity or this cast throws ClassCastException; setStartActivity
        // also relies on it being one.
        activity = (Activity) context;
        screen();
        picassoUtils = new PicassoUtils(context);
        userUtils = new UserUtils(context);
        // Read once here, so later changes to the stored user list are not seen by this adapter.
        userInfo = getUserinfo();
    }
    public void setChat(String face){
        this.face = face;
        Log.i("jz",face);
        // Redraws the visible rows so they pick up the new received-side avatar.
        notifyDataSetChanged();
    }
    public void setData(List<EMMessage> list) {
        // The new list is used as given; notifyDataSetChanged makes the list view call getCount
        // and getView again.
        this.list = list;
        notifyDataSetChanged();
    }
    private UserInfo getUserinfo()
    {
        UserInfo mUserInfo = null;
        List<UserInfo> list  = userUtils.getUserList();
        // Returns the first entry when the stored list is non-null and non-empty, otherwise null.
        if(list!=null&&list.size()>0){
            mUserInfo = list.get(0);
        }
        return mUserInfo;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getView indexes list itself, so neither getItem nor getItemId is used to look up
        // messages.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row and caches every child view once; recycled rows fetch the holder from
        // the tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.chat_item, null);
            holder.timeStampView = (TextView) convertView.findViewById(R.id.timestamp);
            holder.userAvatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.bubbleLayout = convertView.findViewById(R.id.bubble);
            holder.usernickView = (TextView) convertView.findViewById(R.id.tv_userid);
            holder.chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.lin1 = (LinearLayout) convertView.findViewById(R.id.line1);
            holder.imageView_gif = (ImageView) convertView.findViewById(R.id.image_gif);
            holder.lin2 = (LinearLayout) convertView.findViewById(R.id.line2);
            holder.userAvatarView_ = (ImageView) convertView.findViewById(R.id.iv_userhead_);
            holder.bubbleLayout_ = convertView.findViewById(R.id.bubble_);
            holder.chatcontent_ = (TextView) convertView.findViewById(R.id.tv_chatcontent_);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.imageView_gif_ = (ImageView) convertView.findViewById(R.id.image_gif_);
            holder.img_voice_from = (ImageView) convertView.findViewById(R.id.img_voice_from);
            holder.img_voice_to = (ImageView) convertView.findViewById(R.id.img_voice_to);
            holder.tv_voice_from = (TextView) convertView.findViewById(R.id.voice_time_from);
            holder.tv_voice_to = (TextView) convertView.findViewById(R.id.voice_time_to);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Indexed directly, so position must be below list.size().
        final EMMessage message = list.get(position);
        /*个人消息*/
        if(userInfo != null && !StringUtils.isEmpty(userInfo.getAvatar())){
            // The own avatar goes into the underscore-suffixed view used by sent rows.
            picassoUtils.disPlayCircular(userInfo.getAvatar(), holder.userAvatarView_);
        }
        /*别人消息*/
        if(!StringUtils.isEmpty(face)){
            picassoUtils.disPlayCircular(face, holder.userAvatarView);
        }
        // A timestamp is shown for the first row, and whenever this message is at least 5*6*10000
        // = 300000 ms (five minutes) after the previous one. For example, with the previous
        // message at 1000000 ms, 1299999 hides it and 1300000 shows it. Both states are set
        // explicitly because a recycled row may carry either.
        if (position > 0) {
            EMMessage prevMessage = list.get(position - 1);
            if (message.getMsgTime() - prevMessage.getMsgTime() >= 5 * 6 * 10000L) {
                holder.timeStampView.setVisibility(View.VISIBLE);
                holder.timeStampView.setText(MessageUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));
            } else {
                holder.timeStampView.setVisibility(View.GONE);
            }
        } else {
            holder.timeStampView.setVisibility(View.VISIBLE);
            holder.timeStampView.setText(MessageUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));
        }
        // Only the TXT and IMAGE types are laid out; RECEIVE uses the views without an underscore,
        // and any other direction uses the underscore views.
        if (message.getType() == EMMessage.Type.TXT) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.lin2.setVisibility(View.GONE);
                holder.lin1.setVisibility(View.VISIBLE);
                holder.chatcontent.setVisibility(View.VISIBLE);
                // Voice views are hidden in every text and image branch because a recycled row may
                // have shown them.
                holder.img_voice_from.setVisibility(View.GONE);
                holder.tv_voice_from.setVisibility(View.GONE);

                // The big-expression attribute defaults to false when absent, so plain text takes
                // the bubble branch.
                boolean isBigExpre = message.getBooleanAttribute("MESSAGE_ATTR_IS_BIG_EXPRESSION", false);
                if (isBigExpre) {
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.imageView_gif.setVisibility(View.VISIBLE);
                    // Clearing the drawable and the listener stops a recycled image row's picture
                    // and viewer tap from carrying over.
                    holder.imageView_gif.setImageDrawable(null);
                    holder.imageView_gif.setOnClickListener(null);
                } else {
                    holder.bubbleLayout.setVisibility(View.VISIBLE);
                    holder.imageView_gif.setVisibility(View.GONE);
                    // The body is cast to EMTextMessageBody, which holds for TXT messages; the
                    // result of EmoUtils.getSmiledText is set as a SPANNABLE buffer.
                    holder.chatcontent.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()),
                            TextView.BufferType.SPANNABLE);
                }
            } else {
                // Sent side: mirrors the receive branch on the underscore-suffixed views.
                holder.lin1.setVisibility(View.GONE);
                holder.lin2.setVisibility(View.VISIBLE);
                holder.chatcontent_.setVisibility(View.VISIBLE);
                holder.img_voice_to.setVisibility(View.GONE);
                holder.tv_voice_to.setVisibility(View.GONE);

                boolean isBigExpre = message.getBooleanAttribute(
                        "MESSAGE_ATTR_IS_BIG_EXPRESSION", false);
                if (isBigExpre) {
                    holder.bubbleLayout_.setVisibility(View.GONE);
                    holder.imageView_gif_.setVisibility(View.VISIBLE);
                    holder.imageView_gif_.setImageDrawable(null);
                    holder.imageView_gif_.setOnClickListener(null);
                } else {
                    holder.bubbleLayout_.setVisibility(View.VISIBLE);
                    holder.imageView_gif_.setVisibility(View.GONE);
                    holder.chatcontent_.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()),
                            TextView.BufferType.SPANNABLE);
                }
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            // Declared final so the click listeners below can capture it; they read the remote URL
            // at click time.
            final EMImageMessageBody imgPath = (EMImageMessageBody) message.getBody();
            int width = imgPath.getWidth();
            int height = imgPath.getHeight();
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.lin2.setVisibility(View.GONE);
                holder.lin1.setVisibility(View.VISIBLE);
                holder.img_voice_from.setVisibility(View.GONE);
                holder.tv_voice_from.setVisibility(View.GONE);

                holder.bubbleLayout.setVisibility(View.GONE);
                holder.imageView_gif.setVisibility(View.VISIBLE);
                // An empty remote URL clears the image so a recycled row does not show an old
                // picture.
                if(!StringUtils.isEmpty(imgPath.getRemoteUrl())){
                    picassoUtils.disPlay(imgPath.getRemoteUrl(), holder.imageView_gif);
                } else {
                    holder.imageView_gif.setImageDrawable(null);
                }
                holder.imageView_gif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap handler is set even when the URL is empty, and it passes
                        // whatever getRemoteUrl returns.
                        setStartActivity(imgPath.getRemoteUrl());
                    }
                });
            } else {
                holder.lin1.setVisibility(View.GONE);
                holder.lin2.setVisibility(View.VISIBLE);
                holder.img_voice_to.setVisibility(View.GONE);
                holder.tv_voice_to.setVisibility(View.GONE);

                holder.bubbleLayout_.setVisibility(View.GONE);
                holder.imageView_gif_.setVisibility(View.VISIBLE);

                if(!StringUtils.isEmpty(imgPath.getRemoteUrl())){
                    picassoUtils.disPlay(imgPath.getRemoteUrl(), holder.imageView_gif_);
                } else {
                    holder.imageView_gif_.setImageDrawable(null);
                }
                holder.imageView_gif_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStartActivity(imgPath.getRemoteUrl());
                    }
                });
            }
        }
        return convertView;
    }
    private void screen() {
        Display display = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screen_width = outMetrics.widthPixels;
        screen_heigth = outMetrics.heightPixels;
    }
    private void setStartActivity(String imgUrl){
        // Opens MessageBigImageActivity with the URL under "BIGURL" and "0" under "BIGFLAG";
        // because the context is an Activity, no new-task flag is needed.
        Intent intent = new Intent(context, MessageBigImageActivity.class);
        intent.putExtra("BIGURL", imgUrl);
        intent.putExtra("BIGFLAG", "0");
        context.startActivity(intent);
    }
    /**
     * Caches one row's views. Names without an underscore, plus the "from" voice views, belong to
     * the lin1 receive half; underscore names and the "to" voice views belong to the lin2 half.
     */
    class ViewHolder {
        protected ImageView userAvatarView;
        protected View bubbleLayout;
        protected TextView usernickView;
        protected TextView timeStampView;
        protected TextView chatcontent;
        protected ImageView userAvatarView_;
        protected View bubbleLayout_;
        protected TextView chatcontent_;
        protected ProgressBar progressBar;
        private TextView tv_voice_from,tv_voice_to;
        private LinearLayout lin1,lin2;
        private ImageView imageView_gif,imageView_gif_,img_voice_from,img_voice_to;
    }
}
