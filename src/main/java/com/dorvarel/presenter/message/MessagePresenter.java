/*
 * Drives the chat list screen. It builds a newest-first list of local conversations from EMClient,
 * pairs each with a cached nickname, avatar and identity from MessageUserDB, and fetches missing
 * ones from the server. initData must run first, because it creates the database helper and
 * adapter that refresh, refreshListView and del use. refresh and refreshListView replace the list
 * and map rather than edit them, so the adapter receives the new objects through setData each
 * time. Server answers reach the screen only through runOnUiThread, and only while the view is
 * still attached.
 */
package com.dorvarel.presenter.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.solidfire.gson.Gson;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.MessageUserDB;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.MessageUser;
import com.dorvarel.entity.MessageUserInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.ui.activity.message.MessageChatActivity;
import com.dorvarel.ui.adapter.MessageAdapter;
import com.dorvarel.ui.fargment.IMessageFView;
import com.dorvarel.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 消息列表P层：会话列表、对方用户信息（昵称、头像）、环信登录
 */
public class MessagePresenter extends HuanXinPresenter implements IMessagePresenter {
    private IMessageFView iMessageFView;
    private Activity activity;
    private MessageUserDB messageUserDB; //对方用户信息本地数据表
    private MessageAdapter messageAdapter;
    private List<EMConversation> list = new ArrayList<>(); //会话列表
    /**
     * Replaced, not edited, on each refreshListView. getUserinfo checks it to decide which names
     * still need a server lookup.
     */
    private Map<String, MessageUser> listUser = new HashMap<>(); //对方用户信息，以用户名为key
    /**
     * The first stored UserInfo, loaded by getUserinfo or huanXinLogin. It stays null when no user
     * is stored.
     */
    private UserInfo personal; //当前用户

    public MessagePresenter(IMessageFView iMessageFView, Activity activity) {
        this.iMessageFView = iMessageFView;
        this.activity = activity;
    }

    @Override
    public void initData() {
        messageUserDB = new MessageUserDB(activity);
        messageAdapter = new MessageAdapter(activity, list, listUser);
        iMessageFView.refreshList(messageAdapter);
        refresh();
    }

    /**
     * 重新加载会话列表
     */
    @Override
    public void refresh() {
        list = loadConversationList();
        // An empty result, e.g. when every conversation has no messages, shows the empty-list
        // note.
        iMessageFView.setTvNoteVisibility(list.size() <= 0);
        refreshListView();
    }

    /**
     * 用本地数据表里最新的对方用户信息刷新列表
     */
    @Override
    public void refreshListView() {
        Map<String, MessageUser> users = messageUserDB.getMessageUserList();
        // A null map from the table becomes an empty one, so containsKey in getUserinfo cannot
        // fail.
        listUser = users != null ? users : new HashMap<String, MessageUser>();
        messageAdapter.setData(list, listUser);
    }

    /**
     * 获取当前用户信息，并向服务器获取本地还没有的对方昵称、头像、身份
     */
    @Override
    public void getUserinfo() {
        UserUtils userUtils = new UserUtils(activity);
        if (userUtils.getUserList() != null && userUtils.getUserList().size() > 0) {
            personal = userUtils.getUserList().get(0);
        }
        // Each lookup is asynchronous and listUser changes only after its answer arrives, so
        // calling this twice quickly sends the same requests again.
        for (EMConversation conversation : list) {
            String username = conversation.getLastMessage().getUserName();
            if (!listUser.containsKey(username)) {
                getNickNameAndAvatar(username);
            }
        }
    }

    @Override
    public void huanXinLogin() {
        if (personal == null) {
            UserUtils userUtils = new UserUtils(activity);
            if (userUtils.getUserList() != null && userUtils.getUserList().size() > 0) {
                personal = userUtils.getUserList().get(0);
            }
        }
        // With no stored user there is no chat sign-in, and the spinner is hidden at once.
        if (personal != null) {
            huanxinLogin(personal.getMobile(), personal.getHuanxin());
        } else {
            iMessageFView.setProgressBar(View.GONE);
        }
    }

    @Override
    public void OnMessageSuccess(int action) {
        super.OnMessageSuccess(action);
        if (iMessageFView == null)
            return;
        if (action == HuanXinLoginAction) {
            iMessageFView.setProgressBar(View.GONE);
            // Reloads the conversation list once chat sign-in succeeds.
            refresh();
        }
    }

    @Override
    public void OnMessageError(int action, int code, String message) {
        super.OnMessageError(action, code, message);
        if (iMessageFView == null)
            return;
        if (action == HuanXinLoginAction) {
            iMessageFView.setProgressBar(View.GONE);
        }
    }

    /**
     * 删除会话及其消息
     */
    @Override
    public void del(int position) {
        // The name is read before the entry is removed. That same name keys both the chat
        // conversation and the cached user row, and both are deleted.
        String username = list.get(position).getLastMessage().getUserName();
        EMClient.getInstance().chatManager().deleteConversation(username, true);
        messageUserDB.deleteMessageUser_Id(username);
        list.remove(position);
        iMessageFView.setTvNoteVisibility(list.size() <= 0);
        refreshListView();
    }

    /**
     * 进入聊天界面
     */
    @Override
    public void doIntent(int position) {
        activity.startActivity(new Intent(activity, MessageChatActivity.class)
                .putExtra("name", list.get(position).getLastMessage().getUserName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iMessageFView = null;
    }

    /**
     * 获取会话列表
     *
     * @return 按最后消息时间排序（最新的在前）的会话列表
     */
    private List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> sortList = new ArrayList<>();
        // Copies the values while holding the map's own lock, so code that locks the same map
        // cannot change it mid-iteration.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // 过滤掉没有消息的会话
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(conversation);
                }
            }
        }
        Collections.sort(sortList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation con1, EMConversation con2) {
                long time1 = con1.getLastMessage().getMsgTime();
                long time2 = con2.getLastMessage().getMsgTime();
                if (time1 == time2) {
                    return 0;
                }
                // Compares instead of subtracting, so the long-to-int conversion cannot overflow.
                // E.g. times 100 and 200 return 1, which puts the conversation at 200 first.
                return time2 > time1 ? 1 : -1;
            }
        });
        return sortList;
    }

    /**
     * 通过手机号获取对方昵称、头像、身份，保存至本地数据表后刷新列表
     *
     * @param mobile 对方用户名（手机号码）
     */
    private void getNickNameAndAvatar(final String mobile) {
        // Sends area code "86" as a fixed value, whatever the stored user's nationalNumber is.
        TangoApis.getToMobileGetInfo("86", mobile, new Callback() {
            // A failed request is ignored, so the name stays uncached and the next getUserinfo
            // call asks again.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The table write happens here in the callback, and only the list refresh is
                // posted to the UI thread.
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 0 is dropped without notice. Bad JSON or missing data
                    // falls into the catch and is only logged.
                    if (jsonObject.getInt("code") == 0) {
                        MessageUserInfo info = new Gson().fromJson(jsonObject.getString("data"), MessageUserInfo.class);
                        messageUserDB.saveMessageUser(new MessageUser(mobile, info.getNickname(), info.getAvatar(), info.getIdentity()));
                        final Activity host = activity;
                        if (host != null) {
                            host.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // onDestroy nulls the view, so this check skips the refresh
                                    // when the answer arrives after the screen has gone.
                                    if (iMessageFView != null) {
                                        refreshListView();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    LogUtils.i("jz", "getNickNameAndAvatar:" + e.getMessage());
                }
            }
        });
    }
}
