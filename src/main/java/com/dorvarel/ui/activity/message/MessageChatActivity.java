/*
 * Runs a one-to-one Hyphenate chat screen with the user named by the "name" extra, acting as the
 * IMessageChatView of MessageChatPresenter. The presenter builds the adapter and drives the list,
 * progress bar, refresh spinner and title through the view callbacks below. This activity forwards
 * user actions to the presenter: text from ChatBottomView, pull-down for older messages, and
 * camera or gallery results. Incoming messages reach the presenter through an EMMessageListener
 * added in initData and removed in onDestroy, and onResume and onStop register the screen with
 * HuanXinHelper.
 */
package com.dorvarel.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.dorvarel.R;
import com.dorvarel.presenter.message.HuanXinHelper;
import com.dorvarel.presenter.message.MessageChatPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.MessageChatAdapter;
import com.dorvarel.ui.view.ChatBottomView;

import java.util.List;

/**
 * 聊天界面：与extra "name"（对方环信用户名）单聊，发送文字、表情、图片，下拉加载更早的消息
 */
public class MessageChatActivity extends BaseActivity implements IMessageChatView,
        SwipeRefreshLayout.OnRefreshListener, ChatBottomView.SendMessager {

    //ChatBottomView中拍照、相册的请求码
    private static final int REQUEST_TAKE_PHOTO = 0;
    /**
     * onActivityResult dispatches on these two codes; a result with any other code is ignored.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    private SwipeRefreshLayout swipe_layout;
    private ListView list_chat;
    private ProgressBar progress_bar;
    private ChatBottomView chat_bottom_view;
    private MessageChatPresenter messageChatPresenter;
    private EMMessageListener messageListener;
    private String toChatUsername = ""; //当前聊天对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        // A missing extra replaces the "" default with null, and that null is then handed to both
        // the bottom view and the presenter.
        toChatUsername = getIntent().getStringExtra("name");
        // The order matters: initView finds the widgets that the view callbacks write to, so it
        // runs before initData creates and starts the presenter.
        setTitle();
        initView();
        initData();
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        list_chat = (ListView) findViewById(R.id.list_chat);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        chat_bottom_view = (ChatBottomView) findViewById(R.id.chat_bottom_view);
        swipe_layout.setOnRefreshListener(this);
        // The bottom view learns the recipient and gets this activity as its SendMessager, so its
        // send action comes back through sendMessage below.
        chat_bottom_view.ToUserName(toChatUsername);
        chat_bottom_view.SendMessagerListener(this);
    }

    private void initData() {
        messageChatPresenter = new MessageChatPresenter(this, this, toChatUsername, getResources());
        messageChatPresenter.initData();
        //接收新消息，由presenter筛选出当前聊天对象的消息
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                messageChatPresenter.getMessageList(messages);
            }

            // Only new messages matter here; command, read, delivered, recalled and changed events
            // are left empty.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在前台时不弹通知栏消息，与onStop成对
        HuanXinHelper.getInstance().addMessageActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HuanXinHelper.getInstance().removeMessageActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera or gallery pick returns here, so the presenter only sees
        // completed results.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // No Intent is passed for the camera case, so the photo is not located from the
                // result data here.
                messageChatPresenter.doTakePhoto();
                break;
            case REQUEST_PICK_PHOTO:
                // The gallery result Intent is passed on so the presenter can read the picked
                // image from it.
                messageChatPresenter.doPickPhotoFromGallery(data);
                break;
        }
    }

    @Override
    public void sendMessage(String content, String userName) {
        // userName is supplied by ChatBottomView, which was given toChatUsername in initView.
        messageChatPresenter.sendMessage(content, userName);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its spinner on the pull, and the spinner stays until
        // setSwipeRefresh(false) is called back.
        messageChatPresenter.loadMoreMessages();
    }

    @Override
    public void setProgressBar(int visibility) {
        progress_bar.setVisibility(visibility);
    }

    @Override
    public void refreshList(MessageChatAdapter adapter) {
        // Setting a new adapter resets the list's scroll, so setListViewTop or setListViewPosition
        // is needed afterwards to place it.
        list_chat.setAdapter(adapter);
    }

    @Override
    public void setListViewTop() {
        // Selects the last row, index count - 1, which scrolls to the newest message at the
        // bottom.
        list_chat.setSelection(list_chat.getCount() - 1);
    }

    @Override
    public void setListViewPosition(int position) {
        list_chat.setSelection(position);
    }

    @Override
    public int getListPosition() {
        // This is the first visible row, a value that can be read before older messages are
        // inserted and then given back to setListViewPosition.
        return list_chat.getFirstVisiblePosition();
    }

    @Override
    public void setSwipeRefresh(boolean isRefresh) {
        swipe_layout.setRefreshing(isRefresh);
    }

    @Override
    public void setTitleVlaue(String title) {
        setTitleStr(title);
    }

    @Override
    protected void onDestroy() {
        // 先注销消息监听，presenter销毁后不再收到回调
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // After the listener is gone, the bottom view and the presenter release their own
        // resources, and super.onDestroy runs last.
        chat_bottom_view.onDestroy();
        messageChatPresenter.onDestroy();
        super.onDestroy();
    }
}
