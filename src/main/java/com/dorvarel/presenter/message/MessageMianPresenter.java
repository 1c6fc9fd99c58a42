/*
 * Drives the conversation list screen: it collects chat conversations from the Hyphenate SDK,
 * keeps only those that hold messages, sorts them newest first and hands them, with user records
 * from MessageUserDB, to a MessageAdapter shown through IMessageFView. initData must run before
 * any other method, because it creates the list, user map, database helper and adapter that the
 * others use. Positions passed to del and doIntent index the same list last given to the adapter,
 * so they match its rows.
 */
package com.dorvarel.presenter.message;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.MessageUserDB;
import com.dorvarel.entity.MessageUser;
import com.dorvarel.ui.activity.message.MessageChatActivity;
import com.dorvarel.ui.adapter.MessageAdapter;
import com.dorvarel.ui.fargment.IMessageFView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMianPresenter implements IMessageMainPresenter {
    /**
     * Broadcast sent after each deletion so that receivers registered for this action can refresh;
     * the same Intent object is reused for every send.
     */
    private Intent intent = new Intent(HuanXinHelper.TANGGUO);
    private MessageUserDB dao;
    private Context context;
    private IMessageFView iMessageFView;
    private MessageAdapter messageAdapter;
    private Map<String, MessageUser> listUser;
    private List<EMConversation> list;
    public MessageMianPresenter(IMessageFView iMessageFView, Context context){
        this.context = context;
        this.iMessageFView = iMessageFView;
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        listUser = new HashMap<>();
        dao = new MessageUserDB(context);
        messageAdapter = new MessageAdapter(context, list, listUser);
        iMessageFView.refreshList(messageAdapter);
        refresh();
    }

    @Override
    public void del(int position) {
        // The conversation is keyed by the user name of its last message. That name removes both
        // the stored user record and the SDK conversation, so it must be read before the row is
        // removed from the list below.
        dao.deleteMessageUser_Id(list.get(position).getLastMessage().getUserName());
        EMClient.getInstance().chatManager().deleteConversation(list.get(position).getLastMessage().getUserName(), true);
        list.remove(position);
        // The empty-list note is toggled from the size after removal. For example, deleting the
        // only row leaves size 0 and shows the note.
        if(list.size()<=0)
        {
            iMessageFView.setTvNoteVisibility(true);
        }else{
            iMessageFView.setTvNoteVisibility(false);
        }
        // User records are reloaded from the database rather than edited in place, so the map
        // matches what the deletion left.
        listUser = dao.getMessageUserList();
        messageAdapter.setData(list, listUser);
        // 发送广播刷新
        TangoApp.instances.sendBroadcast(intent);
    }

    @Override
    public void refresh() {
        // list is replaced with a new object here. The adapter only sees it through setData below,
        // which is why both the list and the users are handed over again.
        list = loadConversationList();
        if(list.size()>0)
        {
            iMessageFView.setTvNoteVisibility(false);
        }else{
            iMessageFView.setTvNoteVisibility(true);
        }
        listUser = dao.getMessageUserList();
        messageAdapter.setData(list, listUser);
    }
    @Override
    public void doIntent(int position)
    {
        // Opens the chat screen for the row's user, passing the last message's user name under the
        // extra key name.
        context.startActivity(new Intent(context, MessageChatActivity.class)
                .putExtra("name", list.get(position).getLastMessage().getUserName()));
    }
    /**
     * 获取会话列表
     *
     * @return 按最后消息时间排序的会话列表
     */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance()
                .chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<EMConversation> sortList = new ArrayList<>();
        // Iteration holds the map's own lock, so it is not interleaved with other code that locks
        // the same map. Conversations with no messages are dropped here, which keeps them out of
        // the comparator and out of the position-based handlers that read getLastMessage.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(conversation);
                }
            }
        }

        // A failure while sorting is only printed. The filtered list is still returned, in
        // whatever order it was left.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sortList;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param sortList 待排序的会话列表
     */
    private void sortConversationByLastChatTime(
            List<EMConversation> sortList) {
        Collections.sort(sortList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {
                // Orders by last message time, newest first. With time 100 for con1 and 200 for
                // con2, con2 is newer, so the result is 1 and con2 sorts ahead. Equal times give 0
                // and keep their relative order, since Collections.sort is stable.
                if (con1.getLastMessage().getMsgTime() == con2
                        .getLastMessage().getMsgTime()) {
                    return 0;
                } else if (con2.getLastMessage().getMsgTime() > con1
                        .getLastMessage().getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }
}
