/*
 * Renders the conversation list from Hyphenate EMConversation objects, building each row from the
 * conversation's last message. The nickname and avatar are looked up in users by that message's
 * user name. If not found, they fall back to attributes carried on a received message, then to the
 * user name or a default picture. The content line turns the custom house and travel text types
 * into fixed labels, runs plain text through EmoUtils for emoji spans, and shows a placeholder for
 * images. setData swaps the conversation list and the user map together, then refreshes.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.dorvarel.R;
import com.dorvarel.entity.MessageUser;
import com.dorvarel.presenter.message.HuanXinValue;
import com.dorvarel.utils.EmoUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：对方头像、昵称，最后一条消息、时间和未读数。对方的昵称头像取自users（以对方用户名为key）
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<EMConversation> list = new ArrayList<>();
    /**
     * These initial empty collections are replaced by whatever the constructor receives. If users
     * is null, getView behaves as if no user were known.
     */
    private Map<String, MessageUser> users = new HashMap<>();

    public MessageAdapter(Context context, List<EMConversation> list, Map<String, MessageUser> users) {
        this.context = context;
        this.list = list;
        this.users = users;
    }

    public void setData(List<EMConversation> list, Map<String, MessageUser> users) {
        this.list = list;
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public EMConversation getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            viewHolder.iv_message_avatar = (ImageView) convertView.findViewById(R.id.iv_message_avatar);
            viewHolder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
            viewHolder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.tv_message_unread = (TextView) convertView.findViewById(R.id.tv_message_unread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EMConversation conversation = list.get(position);
        EMMessage message = conversation.getLastMessage();
        String username = message.getUserName();
        MessageUser user = users == null ? null : users.get(username);

        // 昵称：本地没有对方信息时，用对方发来的消息里带的昵称，再没有就显示用户名
        String nickname = user != null ? user.getUser_nick() : null;
        // Only a received message's attributes are read, because on a sent message they describe
        // this user rather than the other party. For example, with no entry in users, a received
        // message carrying nickname "N" shows "N", while a sent message shows the user name.
        if (StringUtils.isEmpty(nickname) && message.direct() == EMMessage.Direct.RECEIVE) {
            nickname = message.getStringAttribute(HuanXinValue.NickName, "");
        }
        if (StringUtils.isEmpty(nickname)) {
            nickname = username;
        }
        viewHolder.tv_message_name.setText(nickname);

        // 头像
        String avatar = user != null ? user.getUser_avatar() : null;
        if (StringUtils.isEmpty(avatar) && message.direct() == EMMessage.Direct.RECEIVE) {
            avatar = message.getStringAttribute(HuanXinValue.Avatar, "");
        }
        // An empty avatar falls back to the default face, which also replaces any image left in a
        // recycled row.
        if (!StringUtils.isEmpty(avatar)) {
            PicassoUtils.disPlayCircular(avatar, viewHolder.iv_message_avatar);
        } else {
            viewHolder.iv_message_avatar.setImageResource(R.mipmap.user_face);
        }

        // 最后一条消息
        if (message.getType() == EMMessage.Type.TXT) {
            // A text message without a type attribute is treated as plain text.
            String type = message.getStringAttribute(HuanXinValue.Type, HuanXinValue.CustomMessageTypeTxt);
            // House and travel cards are text messages marked by this attribute; they show a fixed
            // label instead of their body.
            if (type.equals(HuanXinValue.CustomMessageTypeHouse)) {
                viewHolder.tv_message_content.setText(context.getResources().getString(R.string.message_push_house));
            } else if (type.equals(HuanXinValue.CustomMessageTypeTravel)) {
                viewHolder.tv_message_content.setText(context.getResources().getString(R.string.message_push_travel));
            } else {
                // The cast is valid because the message type was checked as TXT, and SPANNABLE
                // keeps the emoji spans that EmoUtils adds.
                viewHolder.tv_message_content.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            viewHolder.tv_message_content.setText(HuanXinValue.Message_Image);
        } else {
            // Any other message type clears the line, so a recycled row does not keep old text.
            viewHolder.tv_message_content.setText("");
        }

        // 时间
        viewHolder.tv_message_time.setText(MessageUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));

        // 未读消息数
        int unread = conversation.getUnreadMsgCount();
        // For example, 3 unread messages show a badge reading "3", and 0 hides the badge. Both
        // branches set the visibility so recycled rows stay correct.
        if (unread > 0) {
            viewHolder.tv_message_unread.setVisibility(View.VISIBLE);
            viewHolder.tv_message_unread.setText(String.valueOf(unread));
        } else {
            viewHolder.tv_message_unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_message_avatar;
        TextView tv_message_name, tv_message_content, tv_message_time, tv_message_unread;
    }
}
