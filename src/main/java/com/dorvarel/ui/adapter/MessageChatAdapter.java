/*
 * Turns a list of chat messages into list rows, each showing a received or sent text bubble, an
 * image, or a house or travel card built from the message's string attributes. getView does the
 * work: it reuses or inflates a row, binds avatars and a role tag, and compares with the previous
 * message to decide whether to show a timestamp. It then picks the layout by message type,
 * direction and the "type" attribute. The fields message and messageTop are overwritten on every
 * getView call, so click handlers capture their own final copies. setData and setAvatarUser swap
 * state and trigger a redraw, while the current user's avatar source is read once at construction.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.ui.activity.landlor.HouseSearchDetailsActivity;
import com.dorvarel.ui.activity.message.MessageBigImageActivity;
import com.dorvarel.utils.EmoUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows are recycled, so each branch of getView sets visibility for the views it handles; a view
 * left untouched keeps whatever state an earlier message gave it.
 */
public class MessageChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by reference in the constructor and setData, not copied, so later changes to the
     * caller's list appear after the next notifyDataSetChanged.
     */
    private List<EMMessage> list = new ArrayList<EMMessage>();
    /**
     * Pixel width for travel push images, fixed at construction from the screen width.
     */
    private int picWidth;
    private PicassoUtils picassoUtils;
    /**
     * Reassigned for each row in getView, so it is only meaningful during one call.
     */
    private EMMessage message;
    private EMMessage messageTop;
    /**
     * Avatar URL for the other party, used on received rows; while empty, the receive avatar is
     * not loaded.
     */
    private String avatarUser = "";
    private UserInfo personal;                        //  当前用户信息
    private UserUtils userUtils;

    /**
     * The context must be an Activity, because the cast used for the screen width throws
     * ClassCastException otherwise. picWidth is the screen width less 88dp; for example, 1080px at
     * density 3 gives 1080 - 264 = 816px.
     */
    public MessageChatAdapter(Context context, List<EMMessage> list) {
        this.context = context;
        this.list = list;
        picassoUtils = new PicassoUtils(context);
        picWidth = UiUtils.getScreenWidth((Activity) context) - UiUtils.dip2px(88);
        getUserinfo();
    }

    /**
     * Replaces the backing list and redraws; passing null makes getCount return 0.
     */
    public void setData(List<EMMessage> listmessage) {
        this.list = listmessage;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so received rows pick up the new avatar URL.
     */
    public void setAvatarUser(String avatarUser) {
        this.avatarUser = avatarUser;
        notifyDataSetChanged();
    }

    /**
     * Takes the first stored user as the signed-in one; with no stored users, personal stays null.
     */
    private void getUserinfo() {
        userUtils = new UserUtils(context);
        if (userUtils.getUserList() != null && userUtils.getUserList().size() > 0) {    //  已登录
            personal = (UserInfo) userUtils.getUserList().get(0);
        }
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public EMMessage getItem(int position) {
        // Returns null for positions past the end instead of throwing; a negative position still
        // goes to list.get.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // All views are looked up only once per row view; recycled views get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_chat, null);
            holder.tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
            holder.line_receive = (LinearLayout) convertView.findViewById(R.id.line_receive);
            holder.line_send = (LinearLayout) convertView.findViewById(R.id.line_send);
            holder.iv_userhead_receive = (ImageView) convertView.findViewById(R.id.iv_userhead_receive);
            holder.iv_userhead_send = (ImageView) convertView.findViewById(R.id.iv_userhead_send);
            holder.tv_identity_receive = (TextView) convertView.findViewById(R.id.tv_identity_receive);
            holder.bubble_receive = (RelativeLayout) convertView.findViewById(R.id.bubble_receive);
            holder.bubble_send = (RelativeLayout) convertView.findViewById(R.id.bubble_send);
            holder.tv_chatcontent_receive = (TextView) convertView.findViewById(R.id.tv_chatcontent_receive);
            holder.tv_chatcontent_send = (TextView) convertView.findViewById(R.id.tv_chatcontent_send);
            holder.image_gif_receive = (ImageView) convertView.findViewById(R.id.image_gif_receive);
            holder.image_gif_send = (ImageView) convertView.findViewById(R.id.image_gif_send);
            holder.rl_house = (RelativeLayout) convertView.findViewById(R.id.rl_house);
            holder.img_house = (ImageView) convertView.findViewById(R.id.img_house);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.rl_travel = (RelativeLayout) convertView.findViewById(R.id.rl_travel);
            holder.img_travel = (ImageView) convertView.findViewById(R.id.img_travel);
            holder.tv_travel_title = (TextView) convertView.findViewById(R.id.tv_travel_title);
            holder.tv_travel_type = (TextView) convertView.findViewById(R.id.tv_travel_type);
            holder.tv_travel_price = (TextView) convertView.findViewById(R.id.tv_travel_price);
            //travel push
            holder.lin_travel_push_receive = (LinearLayout) convertView.findViewById(R.id.lin_travel_push_receive);
            holder.tv_travel_push_receive = (TextView) convertView.findViewById(R.id.tv_travel_push_receive);
            holder.img_travel_push_receive = (ImageView) convertView.findViewById(R.id.img_travel_push_receive);
            holder.tv_travel_type_push_receive = (TextView) convertView.findViewById(R.id.tv_travel_type_push_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stored in the shared field, which the next getView call overwrites.
        message = list.get(position);

        // If personal is null, the send avatar lookup throws and the empty catch skips the avatar
        // for this row.
        try {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (!StringUtils.isEmpty(avatarUser)) {
                    PicassoUtils.disPlayCircular(avatarUser, holder.iv_userhead_receive);
                }
                // The identity tag is shown only for two fixed values, as decided in setIdentity.
                setIdentity(holder.tv_identity_receive, message.getStringAttribute("identity", ""));
            } else if (message.direct() == EMMessage.Direct.SEND) {
                if (!StringUtils.isEmpty(personal.getAvatar())) {
                    PicassoUtils.disPlayCircular(personal.getAvatar(), holder.iv_userhead_send);
                }
            }
        } catch (Exception e) {
        }

        //显示时间
        if (position > 0) {
            // The first row always shows its time; later rows show it only when at least 300000 ms
            // (five minutes) have passed since the previous message. For example, 09:56:00 then
            // 10:00:00 differ by 240000 ms, so the time is hidden, while 09:54:00 then 10:00:00
            // differ by 360000 ms, so it is shown.
            messageTop = list.get(position - 1);
            //判断与上一条的时间差
            if (message.getMsgTime() - messageTop.getMsgTime() >= 300000) {
                holder.tv_timestamp.setVisibility(View.VISIBLE);
                holder.tv_timestamp.setText(MessageUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));
            } else {
                holder.tv_timestamp.setVisibility(View.GONE);
            }
        } else {
            holder.tv_timestamp.setVisibility(View.VISIBLE);
            holder.tv_timestamp.setText(MessageUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));
        }

        //显示气泡
        if (message.getType() == EMMessage.Type.TXT) {
            // Text rows hide both cards first; the house and travel checks further down may then
            // replace the bubbles with a card.
            holder.rl_house.setVisibility(View.GONE);
            holder.rl_travel.setVisibility(View.GONE);
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.line_receive.setVisibility(View.VISIBLE);
                holder.line_send.setVisibility(View.GONE);
                holder.bubble_receive.setVisibility(View.VISIBLE);
                holder.tv_chatcontent_receive.setVisibility(View.VISIBLE);
                holder.lin_travel_push_receive.setVisibility(View.GONE);

                // The text goes through EmoUtils and is set as SPANNABLE so the styled text it
                // returns keeps its spans.
                holder.tv_chatcontent_receive.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
                holder.image_gif_receive.setVisibility(View.GONE);
                // A missing "type" attribute defaults to the plain house text value, so ordinary
                // text stays a bubble; only received messages can become a travel push card.
                if (message.getStringAttribute("type", "ChatTextExtTypeHouseTxt").equals("ChatTextExtTypeTravelPushMessage")) {
                    holder.tv_chatcontent_receive.setVisibility(View.GONE);
                    holder.lin_travel_push_receive.setVisibility(View.VISIBLE);
                    holder.tv_travel_push_receive.setText(message.getStringAttribute("context", ""));
                    // The image is sized to picWidth with a 4:3 ratio, for example 816 by 612px.
                    ViewGroup.LayoutParams lp_travel = holder.img_travel_push_receive.getLayoutParams();
                    lp_travel.width = picWidth;
                    lp_travel.height = picWidth * 3 / 4;
                    holder.img_travel_push_receive.setLayoutParams(lp_travel);
                    // isQiNiuPath turns a bare path into a full URL before loading.
                    picassoUtils.disPlay(isQiNiuPath(message.getStringAttribute("pic", "")), holder.img_travel_push_receive);
                    //根据请求类型显示
                    String subType = message.getStringAttribute("subType", "");
                    // There is no default case, so for any other subType the label keeps whatever
                    // text the recycled row already had.
                    switch (subType) {
                        case "guide":
                            holder.tv_travel_type_push_receive.setText(context.getResources().getString(R.string.message_travel_localguide));
                            break;
                        case "activity":
                            holder.tv_travel_type_push_receive.setText(context.getResources().getString(R.string.message_travel_localactivity));
                            break;
                        case "higo":
                            holder.tv_travel_type_push_receive.setText(context.getResources().getString(R.string.message_travel_higo));
                            break;
                        case "impress":
                            holder.tv_travel_type_push_receive.setText(context.getResources().getString(R.string.message_travel_impress));
                            break;
                        case "note":
                            holder.tv_travel_type_push_receive.setText(context.getResources().getString(R.string.message_travel_note));
                            break;
                    }

                    holder.lin_travel_push_receive.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else if (message.direct() == EMMessage.Direct.SEND) {
                holder.line_send.setVisibility(View.VISIBLE);
                holder.line_receive.setVisibility(View.GONE);
                holder.bubble_send.setVisibility(View.VISIBLE);
                holder.tv_chatcontent_send.setVisibility(View.VISIBLE);
                holder.tv_chatcontent_send.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
                holder.image_gif_send.setVisibility(View.GONE);
            }

            // Runs after the direction branch so a house card overrides the bubble for both
            // directions.
            try {
                //显示房源信息
                if (message.getStringAttribute("type", "ChatTextExtTypeHouseTxt").equals("ChatTextExtTypeHouseMessage")) {
                    holder.line_receive.setVisibility(View.GONE);
                    holder.line_send.setVisibility(View.GONE);
                    holder.rl_travel.setVisibility(View.GONE);
                    holder.rl_house.setVisibility(View.VISIBLE);

                    picassoUtils.disPlay(isQiNiuPath(message.getStringAttribute("coverImg", "")), holder.img_house);
                    holder.tv_title.setText(message.getStringAttribute("title", ""));
                    // Shown as province and city joined by a slash; missing names leave empty
                    // sides, down to just "/".
                    holder.tv_addr.setText(message.getStringAttribute("provinceName", "") + "/" + message.getStringAttribute("cityName", ""));
                    // The price is wrapped in a red font tag and parsed by Html.fromHtml, followed
                    // by a per-day suffix.
                    holder.tv_price.setText(Html.fromHtml("<font color= '#ff0000'>" + message.getStringAttribute("price", "") + "</font>/天"));   //  价格
                    // Captured in a final local because the message field changes with each row
                    // bound; the click must use this row's message, not the last one drawn.
                    final EMMessage houseMessage = message;
                    holder.rl_house.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The single-argument getStringAttribute can throw when the key is
                            // absent, and the empty catch then drops the tap without navigating.
                            try {                           //  跳转房源详情
                                Intent intent = new Intent(context, HouseSearchDetailsActivity.class);
                                intent.putExtra("houseId", houseMessage.getStringAttribute("houseId"));      //  房源ID
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // A failure here is logged and rendering continues with the travel check.
                e.printStackTrace();
                LogUtils.i("jz", "house" + e.getMessage());
            }

            // Checked independently of the house check; a message carries one type value, so at
            // most one of the two cards is shown.
            try {
                //显示行程订单
                if (message.getStringAttribute("type", "ChatTextExtTypeHouseTxt").equals("ChatTextExtTypeTravelMessage")) {
                    holder.line_receive.setVisibility(View.GONE);
                    holder.line_send.setVisibility(View.GONE);
                    holder.rl_house.setVisibility(View.GONE);
                    holder.rl_travel.setVisibility(View.VISIBLE);
                    // Uses the same cover image handling as the house card.
                    picassoUtils.disPlay(isQiNiuPath(message.getStringAttribute("coverImg", "")), holder.img_travel);
                    holder.tv_travel_title.setText(message.getStringAttribute("title", ""));
                    //根据请求类型显示
                    String orderType = message.getStringAttribute("travelType", "");
                    // travelType codes 5, 2 and 3 map to the guide, activity and higo labels. Any
                    // other code clears the label.
                    switch (orderType) {
                        case "5":
                            holder.tv_travel_type.setText(context.getResources().getString(R.string.message_travel_localguide));
                            break;
                        case "2":
                            holder.tv_travel_type.setText(context.getResources().getString(R.string.message_travel_localactivity));
                            break;
                        case "3":
                            holder.tv_travel_type.setText(context.getResources().getString(R.string.message_travel_higo));
                            break;
                        default:
                            holder.tv_travel_type.setText("");
                            break;
                    }

                    // The price gets a yuan sign prefix with no formatting, so an absent price
                    // shows only the sign.
                    holder.tv_travel_price.setText("¥" + message.getStringAttribute("price", ""));
                    holder.rl_travel.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("jz", "travel" + e.getMessage());
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            // Image rows hide both cards and the text bubble for their direction, showing the
            // image view instead.
            holder.rl_house.setVisibility(View.GONE);
            holder.rl_travel.setVisibility(View.GONE);
            final EMImageMessageBody imgPath = (EMImageMessageBody) message.getBody();
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.line_receive.setVisibility(View.VISIBLE);
                holder.line_send.setVisibility(View.GONE);
                holder.bubble_receive.setVisibility(View.GONE);
                holder.image_gif_receive.setVisibility(View.VISIBLE);
                // The placeholder background stays behind the image while it loads.
                holder.image_gif_receive.setBackgroundResource(R.mipmap.img_house_default);
                String remotePath = imgPath.getRemoteUrl();
                String thumbRemoteUrl = imgPath.getThumbnailUrl();
                // Falls back to the full remote URL when no thumbnail URL exists; if both are
                // empty, the empty thumbnail value is passed to picassoUtils.
                if (TextUtils.isEmpty(thumbRemoteUrl) && !TextUtils.isEmpty(remotePath)) {
                    thumbRemoteUrl = remotePath;
                }
                picassoUtils.disPlay(thumbRemoteUrl, holder.image_gif_receive);
                holder.image_gif_receive.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the full-size remote image, not the thumbnail shown in the
                        // row.
                        setStartActivity(imgPath.getRemoteUrl());
                    }
                });
            } else if (message.direct() == EMMessage.Direct.SEND) {
                holder.line_send.setVisibility(View.VISIBLE);
                holder.line_receive.setVisibility(View.GONE);
                holder.bubble_send.setVisibility(View.GONE);
                holder.image_gif_send.setVisibility(View.VISIBLE);
                holder.image_gif_send.setBackgroundResource(R.mipmap.img_house_default);
                // Sent images prefer the local file while it still exists; a null or missing local
                // path falls back to the remote URL.
                String filePath = imgPath.getLocalUrl();
                File file = filePath != null ? new File(filePath) : null;
                if (file != null && file.exists()) {
                    picassoUtils.disPlay(file, holder.image_gif_send);
                } else {
                    picassoUtils.disPlay(imgPath.getRemoteUrl(), holder.image_gif_send);
                }
                holder.image_gif_send.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStartActivity(imgPath.getRemoteUrl());
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Opens the large image screen, passing the URL under the "BIGURL" extra.
     */
    private void setStartActivity(String url) {
        Intent intent = new Intent(context, MessageBigImageActivity.class);
        intent.putExtra("BIGURL", url);
        context.startActivity(intent);
    }

    /**
     * Hides the tag first, then shows it with a role-specific background only for the two
     * recognised values; any other value, or an empty one, leaves it hidden.
     */
    private void setIdentity(TextView iv_ident, String ident) {
        iv_ident.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(ident)) {
            if (ident.equals("房东")) {
                iv_ident.setVisibility(View.VISIBLE);
                iv_ident.setText(ident);
                iv_ident.setBackgroundColor(context.getResources().getColor(R.color.color_default));
            } else if (ident.equals("达人")) {
                iv_ident.setVisibility(View.VISIBLE);
                iv_ident.setText(ident);
                iv_ident.setBackgroundColor(context.getResources().getColor(R.color.color_aid_yellow));
            }
        } else {
            iv_ident.setVisibility(View.GONE);
        }
    }

    //处理图片路径
    private String isQiNiuPath(String path) {
        String isQiNiuPath;
        if (StringUtils.isEmpty(path)) {
            isQiNiuPath = "";
        } else {
            if (!path.contains("http://") && !path.contains("https://")) {
                isQiNiuPath = "http://img.cdn.example/" + path;
            } else {
                isQiNiuPath = path;
            }
        }
        return isQiNiuPath;
    }

    /**
     * Holds references to every view in one row so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private LinearLayout lin_travel_push_receive;
        private TextView tv_travel_push_receive;
        private ImageView img_travel_push_receive;
        private TextView tv_travel_type_push_receive;
        private ImageView img_travel;
        private TextView tv_travel_title;
        private TextView tv_travel_type;
        private TextView tv_travel_price;
        private RelativeLayout rl_travel;
        private ImageView img_house;
        private TextView tv_title;
        private TextView tv_addr;
        private TextView tv_price;
        private RelativeLayout rl_house;
        private TextView tv_timestamp;
        private LinearLayout line_receive;
        private LinearLayout line_send;
        private ImageView iv_userhead_receive;
        private ImageView iv_userhead_send;
        private TextView tv_identity_receive;
        private RelativeLayout bubble_receive;
        private RelativeLayout bubble_send;
        private TextView tv_chatcontent_receive;
        private TextView tv_chatcontent_send;
        private ImageView image_gif_receive;
        private ImageView image_gif_send;
    }
}
