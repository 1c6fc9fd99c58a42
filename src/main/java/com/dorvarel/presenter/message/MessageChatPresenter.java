/*
 * Drives a one-to-one chat screen built on the Hyphenate chat SDK. initData loads the current
 * user, opens or creates the conversation with toChatUsername, and builds the adapter over its
 * in-memory messages. It then gets the peer's nickname, avatar and identity from a local table, or
 * from a network lookup when the table has no row. Incoming messages arrive through
 * getMessageList, and outgoing text, image and custom messages go through the send methods; both
 * append to msgList and push it into the adapter. loadMoreMessages pages in older history, and
 * every other method relies on the fields initData sets.
 */
package com.dorvarel.presenter.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.MessageUserDB;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.MessageHouseModel;
import com.dorvarel.entity.MessageTravel;
import com.dorvarel.entity.MessageUser;
import com.dorvarel.entity.MessageUserInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.ui.activity.message.IMessageChatView;
import com.dorvarel.ui.adapter.MessageChatAdapter;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The send helpers, huanxinLogin and the OnMessage callbacks are inherited from HuanXinPresenter;
 * this class adds the list, adapter and peer-info bookkeeping around them.
 */
public class MessageChatPresenter extends HuanXinPresenter implements IMessageChatPresenter {

    private IMessageChatView iMessageChatView;
    private Context context;
    private MessageUserDB messageUserDB; //用户信息本地数据表
    private UserUtils userUtils; //当前用户
    private MessageUser messageUser; //用户model
    private MessageChatAdapter adapter; //list adapter
    private EMConversation conversation; //消息实体对象
    /**
     * Holds the last message created by one of the send methods before it is appended to the list.
     */
    private EMMessage emMessage;
    private UserInfo personal; //当前用户model
    private String toChatUsername = ""; //当前聊天对象
    /**
     * Reassigned from conversation.getAllMessages() in initData and after each history page, so
     * new messages are appended to whichever list it holds at that point.
     */
    private List<EMMessage> msgList = new ArrayList<>(); //消息数据
    /**
     * Number of older messages requested per history load; it is also the threshold for the first
     * preload in onConversationInit.
     */
    private int pagesize = 10; //记载下拉刷新消息数据大小
    /**
     * Cleared once a history load returns fewer than pagesize messages; after that,
     * loadMoreMessages only stops the refresh spinner.
     */
    private boolean haveMoreData = true;  //是否拥有更多数据
    private boolean isloading = false; //是否处于加载更多状态
    /**
     * Peer info currently shown on screen; setIsSaveDB compares each incoming message's attributes
     * against these three values.
     */
    private String nickNameUser = ""; //对方用户昵称
    private String avatarUser = ""; //对方头像
    private String identityUser = ""; //对方用户身份
    /**
     * Working copies of the attributes read from the latest incoming message.
     */
    private String nickName = ""; //对方用户昵称
    private String avatar = ""; //对方头像
    private String identity = ""; //对方用户身份
    /**
     * Recomputed for every incoming message; true when any of the three attributes differs from
     * what is shown.
     */
    private boolean isChange = false;
    private Resources resources;

    public MessageChatPresenter(IMessageChatView iMessageChatView, Context context, String toChatUsername, Resources resources) {
        this.iMessageChatView = iMessageChatView;
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.resources = resources;
    }

    /**
     * Progress events show the bar, and success or error hides it; each callback first lets
     * HuanXinPresenter handle the event.
     */
    @Override
    public void OnMessageSuccess(int action) {
        super.OnMessageSuccess(action);
        iMessageChatView.setProgressBar(View.GONE);
    }

    @Override
    public void OnMessageError(int action, int code, String message) {
        super.OnMessageError(action, code, message);
        iMessageChatView.setProgressBar(View.GONE);
    }

    @Override
    public void OnMessageProgress(int action, int progress, String status) {
        super.OnMessageProgress(action, progress, status);
        iMessageChatView.setProgressBar(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view, context, peer name and resources so the presenter no longer holds the
        // screen.
        iMessageChatView = null;
        context = null;
        toChatUsername = null;
        resources = null;
    }

    @Override
    public void initData() {
        // Order matters: personal must be set before any send, the conversation must exist before
        // its messages are read, and the adapter must exist before onMessageUserDB, because
        // setUserInfo calls adapter.setAvatarUser.
        getUserinfo(); //获取当前用户信息
        onConversationInit(); //加载消息数据
        msgList = conversation.getAllMessages();
        adapter = new MessageChatAdapter(context, msgList); //初始化adapter
        //获取对方用户信息（昵称，头像，身份）
        onMessageUserDB();
        iMessageChatView.refreshList(adapter); //设置adapter
        iMessageChatView.setListViewTop(); //adapter条至最新
    }

    @Override
    public void getMessageList(final List<EMMessage> messages) {
        for (final EMMessage message : messages) {
            //获取聊天用户名
            String username = null;
            // Only single-chat messages whose sender is the current peer are kept; for group
            // messages username stays null and they are skipped.
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                username = message.getFrom();
            }
            if (username != null && username.equals(toChatUsername)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the conversation read, since the chat is open when the message is
                        // shown.
                        conversation.markAllMessagesAsRead();
                        msgList.add(message);
                        adapter.setData(msgList);
                        setIsSaveDB(message);//设置对方用户信息，并保存至数据库
                    }
                });
            }
        }
    }

    @Override
    public void sendMessage(String info, String toChatUsername) {
        // Passes the current user's nickname, avatar and identity along with the text; personal
        // comes from getUserinfo in initData.
        emMessage = sendTxtMessage(info, toChatUsername, personal.getNickname(), personal.getAvatar(), personal.getIdentity());
        //刷新UI至最新
        refreshMessageAdapter(emMessage);
    }

    @Override
    public void sendImg(String imagePath, String toChatUsername) {
        emMessage = sendImgMessage(imagePath, toChatUsername, personal.getNickname(), personal.getAvatar(), personal.getIdentity());
        //刷新UI至最新
        refreshMessageAdapter(emMessage);
    }

    @Override
    public void sendCustomMessage(MessageHouseModel messageHouseModel, String toChatUsername) {
        // Same flow as sendMessage, applied to the house and travel custom payloads.
        emMessage = sendCustomInfoMessage(messageHouseModel, toChatUsername, personal.getNickname(), personal.getAvatar(), personal.getIdentity());
        //刷新UI至最新
        refreshMessageAdapter(emMessage);
    }

    @Override
    public void sendCustomMessageTravel(MessageTravel messageTravel, String toChatUsername) {
        emMessage = sendCustomInfoTravelMessage(messageTravel, toChatUsername, personal.getNickname(), personal.getAvatar(), personal.getIdentity());
        //刷新UI至最新
        refreshMessageAdapter(emMessage);
    }

    @Override
    public void doTakePhoto() {
        try {
            // 保存至SD 卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String imgth = Environment.getExternalStorageDirectory() + "/image.jpg";
                sendImg(imgth, toChatUsername);
            } else {
                ToastUtils.showShort(context, resources.getString(R.string.message_chat_sd_no));
            }
        } catch (Exception e) {
            // Any failure is only printed and nothing is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void doPickPhotoFromGallery(Intent data) {
        try {
            // 获取图片的路径：
            String picturePath;
            // A null data URI does nothing.
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                Cursor cursor = context.getContentResolver().query(selectedImage, null, null, null, null);
                if (cursor != null) {
                    try {
                        // Reads the file path from the _data column; a missing column or an empty
                        // cursor gives null.
                        int columnIndex = cursor.getColumnIndex("_data");
                        picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    } finally {
                        cursor.close();
                    }
                    // The literal string "null" is treated the same as a missing path.
                    if (picturePath == null || picturePath.equals("null")) {
                        Toast toast = Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    sendImg(picturePath, toChatUsername);
                } else {
                    // When the resolver returns no cursor, the URI's path is used directly as a
                    // file path.
                    File file = new File(selectedImage.getPath());
                    if (!file.exists()) {
                        Toast toast = Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    sendImg(file.getAbsolutePath(), toChatUsername);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void huanXinLogin() {
        // Logs in with the stored user's mobile and huanxin fields.
        huanxinLogin(personal.getMobile(), personal.getHuanxin());
    }

    @Override
    public void loadMoreMessages() {
        // Runs only when the list shows its first row, no load is in flight and the last page was
        // full.
        if (iMessageChatView.getListPosition() == 0 && !isloading && haveMoreData) {
            //记录当前最后一条消息
            List<EMMessage> list = null;
            try {
                // Loads up to pagesize messages older than the adapter's first item; an empty
                // adapter or an SDK error ends here with the spinner stopped.
                list = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), pagesize);
            } catch (Exception e) {
                iMessageChatView.setSwipeRefresh(false);
                return;
            }
            if (list.size() > 0) {
                // Re-reads the in-memory list, which now also holds the older page.
                msgList = conversation.getAllMessages();
                adapter.setData(msgList);
                // Keeps the view on the last newly loaded row; for example, 10 loaded puts row 9
                // in view.
                iMessageChatView.setListViewPosition(list.size() - 1);
                // A short page, for example 7 of 10, means the history is used up.
                if (list.size() != pagesize)
                    haveMoreData = false;
            } else {
                haveMoreData = false;
            }
            isloading = false;
        }
        // The spinner is stopped in every case, including when no load ran.
        iMessageChatView.setSwipeRefresh(false);
    }

    /**
     * 获取当前用户信息
     */
    private void getUserinfo() {
        //获取当前用户信息
        userUtils = new UserUtils(context);
        if (userUtils.getUserList() != null && userUtils.getUserList().size() > 0) {
            // Takes the first stored user; personal stays null when no user is stored.
            personal = userUtils.getUserList().get(0);
        }
    }

    /**
     * 刷新当前用户消息
     */
    private void onConversationInit() {
        //获取到与聊天人的会话对象
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        //置为已读
        conversation.markAllMessagesAsRead();
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Preloads one page when memory holds fewer than pagesize messages and the store has more.
        // With 3 in memory and 50 in total, 10 messages older than the first in-memory one are
        // loaded; with none in memory the id is null.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pagesize);
        }
    }

    /**
     * 判断本地数据表中是否有对方用户信息
     */
    private void onMessageUserDB() {
        try {
            messageUserDB = new MessageUserDB(context);
            // toChatUsername is the lookup key, and the same value is used as the mobile for the
            // network fetch.
            messageUser = messageUserDB.getMessageUser(toChatUsername);
            if (messageUser == null) {
                //获取对方最新昵称、头像、身份
                getNickNameAndAvatar(toChatUsername);
            } else {
                setUserInfo(messageUser.getUser_nick(), messageUser.getUser_avatar(), messageUser.getUser_identity());
            }
        } catch (Exception e) {
            // Any failure is only logged, so the title and avatar stay unset.
            LogUtils.i("jz", "333" + e.getMessage());
        }
    }

    /**
     * 刷新详情最新消息
     *
     * @param message 最新消息
     */
    private void refreshMessageAdapter(EMMessage message) {
        //刷新UI至最新
        msgList.add(message);
        adapter.setData(msgList);
        // The list is never empty after the add, so it always scrolls to the newest row.
        if (msgList.size() > 0) {
            iMessageChatView.setListViewTop();
        }
    }

    /**
     * 通过手机号获取用户昵称、头像、身份
     *
     * @param mobile 用户手机号码
     **/
    private void getNickNameAndAvatar(final String mobile) {
        // The request runs asynchronously, and a failed request is ignored, leaving the peer info
        // unchanged.
        TangoApis.getToMobileGetInfo("86", mobile, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; a code of 0 marks success, and the data
                // field is parsed into MessageUserInfo.
                String json = response.body().string();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") == 0) {
                            Gson gson = new Gson();
                            final MessageUserInfo messageUser = gson.fromJson(jsonObject.getString("data"), MessageUserInfo.class);
                            MessageUser user = new MessageUser(mobile, messageUser.getNickname(), messageUser.getAvatar(), messageUser.getIdentity());
                            // The row is saved to the local table here, off the UI thread, so the
                            // next open finds it in onMessageUserDB; only the view update is
                            // posted to the UI thread.
                            messageUserDB.saveMessageUser(user);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUserInfo(messageUser.getNickname(), messageUser.getAvatar(), messageUser.getIdentity());
                                }
                            });
                        }
                    } catch (Exception e) {
                        LogUtils.i("jz", "222:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 更新用户昵称、头像、身份
     **/
    private void setUserInfo(String nickNameUser, String avatarUser, String identityUser) {
        this.nickNameUser = nickNameUser;
        this.avatarUser = avatarUser;
        this.identityUser = identityUser;
        // Shows the nickname as the title and hands the avatar to the adapter.
        iMessageChatView.setTitleVlaue(nickNameUser);
        adapter.setAvatarUser(avatarUser);
    }

    /**
     * 是否变更本地数据库
     *
     * @param message
     */
    private void setIsSaveDB(EMMessage message) {
        // Each attribute defaults to an empty string when missing. If any of the three differs
        // from what is shown, the screen is updated and the row for toChatUsername is saved again;
        // a new nickname alone is enough.
        isChange = false;
        nickName = message.getStringAttribute("nickname", "");
        avatar = message.getStringAttribute("avatar", "");
        identity = message.getStringAttribute("identity", "");
        if (!nickName.equals(nickNameUser))
            isChange = true;
        if (!avatar.equals(avatarUser))
            isChange = true;
        if (!identity.equals(identityUser))
            isChange = true;
        if (isChange) {
            setUserInfo(nickName, avatar, identity);
            messageUser = new MessageUser(toChatUsername, nickName, avatar, identity);
            messageUserDB.saveMessageUser(messageUser);
        }
    }
}
