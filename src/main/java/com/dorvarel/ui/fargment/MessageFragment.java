/*
 * Shows the chat conversation list and keeps it current by calling MessagePresenter.refresh on
 * each resume and on every "TANGGUO.BROADCAST" broadcast. The presenter owns the list data: it
 * returns a MessageAdapter through refreshList, and row taps and swipe deletes pass it only
 * positions. An EMClient connection listener does not touch views itself; it sends connect or
 * disconnect codes to the handler, whose handleMessage shows or hides the reconnect banner. The
 * presenter is created in initView during onCreateView, so onResume and every callback depend on
 * the view having been built.
 */
package com.dorvarel.ui.fargment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.presenter.message.HuanXinHelper;
import com.dorvarel.presenter.message.MessagePresenter;
import com.dorvarel.ui.adapter.MessageAdapter;
import com.dorvarel.ui.view.swipemenulistview.SwipeMenu;
import com.dorvarel.ui.view.swipemenulistview.SwipeMenuCreator;
import com.dorvarel.ui.view.swipemenulistview.SwipeMenuItem;
import com.dorvarel.ui.view.swipemenulistview.SwipeMenuListView;
import com.dorvarel.utils.UiUtils;

public class MessageFragment extends BaseFragment implements IMessageFView, View.OnClickListener,AdapterView.OnItemClickListener,SwipeMenuListView.OnMenuItemClickListener{
    private LinearLayout lin_huanxin_failure;
    private SwipeMenuListView list_message;
    private RelativeLayout layout_failure;
    private MessagePresenter messagePresenter;
    private TextView tv_message_note;
    private MyConnectionListener connectionListener;
    /**
     * The handler uses these two codes to tell connect events from disconnect events; a listener
     * callback sends one of them.
     */
    private final int connectAction = 10001;
    private final int disconnectAction = 10002;
    private ProgressBar progress_bar;
    private MsgReceiver msgReceiver;
    public MessageFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message,null);
        initView(view);
        setTitle(view);
        // Runs after initView, so the empty-state note and the banner already exist when initData
        // sets them up.
        initData();
        initBroadcast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        messagePresenter.refresh();
        messagePresenter.getUserinfo();
        // Adds the host activity to HuanXinHelper here, and onStop removes it, so it stays
        // registered only while the fragment is between resume and stop.
        HuanXinHelper.getInstance().addMessageActivity(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        HuanXinHelper.getInstance().removeMessageActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // initBroadcast releases any earlier receiver and this releases the last one.
        uninitBroadcast();
        if(messagePresenter != null){
            messagePresenter.onDestroy();
            messagePresenter = null;
        }
        // Drops any connect or disconnect messages still queued, so handleMessage cannot touch the
        // banner after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if(connectionListener != null)
            EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    private void initView(View view){
        list_message = (SwipeMenuListView) view.findViewById(R.id.list_message);
        layout_failure = (RelativeLayout) view.findViewById(R.id.layout_failure);
        tv_message_note = (TextView) view.findViewById(R.id.tv_message_note);
        lin_huanxin_failure = (LinearLayout) view.findViewById(R.id.lin_huanxin_failure);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Each row gets a single delete item, which is why onMenuItemClick only handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x00,
                        0x8C, 0x3C)));
                // Gives the delete button a width of 78 dp, converted to pixels so it keeps the
                // same size on screens of different density.
                deleteItem.setWidth(UiUtils.dip2px( 78));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        list_message.setMenuCreator(creator);
        list_message.setOnItemClickListener(this);
        list_message.setOnMenuItemClickListener(this);
        lin_huanxin_failure.setOnClickListener(this);
        messagePresenter = new MessagePresenter(this,getActivity());
        messagePresenter.initData();
    }

    private void setTitle(View view){
        setTitleStr(view, getResources().getString(R.string.tab_message));
    }

    private void initData(){
        // Shows the "no chat" note at first; the presenter hides it later through
        // setTvNoteVisibility once there is something to list.
        layout_failure.setVisibility(View.VISIBLE);
        tv_message_note.setText(getResources().getString(R.string.message_no_chat));
        // Removing the old listener before adding a new one keeps only one listener registered if
        // the view is built again for the same fragment.
        if(connectionListener != null)
            EMClient.getInstance().removeConnectionListener(connectionListener);
        connectionListener = new MyConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_huanxin_failure:
                setProgressBar(View.VISIBLE);
                messagePresenter.huanXinLogin();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        messagePresenter.doIntent(position);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            // Delete is the only menu item, so index 0 passes the row position to the presenter
            // for removal.
            case 0: // delete
                messagePresenter.del(position);
                break;
        }
    }

    @Override
    public void refreshList(MessageAdapter messageAdapter) {
        list_message.setAdapter(messageAdapter);
    }

    @Override
    public void setTvNoteVisibility(boolean bool){
        // True shows the empty-state layout; false sets it to GONE, which also takes it out of the
        // layout space.
        if(bool)
            layout_failure.setVisibility(View.VISIBLE);
        else
            layout_failure.setVisibility(View.GONE);
    }

    @Override
    public void setProgressBar(int vis) {
        progress_bar.setVisibility(vis);
    }

    /**
     * 注册广播
     */
    public void initBroadcast() {
        // setup filter
        IntentFilter intentFilter = new IntentFilter("TANGGUO.BROADCAST");
        // Unregisters any earlier receiver before registering a new one, so rebuilding the view
        // never leaves two receivers each triggering a refresh.
        if(msgReceiver != null)
            TangoApp.getContext().unregisterReceiver(msgReceiver);
        msgReceiver = new MsgReceiver();
        TangoApp.getContext().registerReceiver(msgReceiver, intentFilter);
    }
    /**
     * 注销注册
     */
    public void uninitBroadcast() {
        TangoApp.getContext().unregisterReceiver(msgReceiver);
    }

    /**
     * Has the presenter update the list, then calls postInvalidate to schedule a redraw, which can
     * be called from any thread.
     */
    public void refreshInvalidate() {
        messagePresenter.refreshListView();
        list_message.postInvalidate();
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast triggers the same refresh that onResume does.
            messagePresenter.refresh();
        }

    }

    /**
     * 连接监听器
     *
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            Message message = handler.obtainMessage(connectAction);
            handler.sendMessage(message);
        }

        @Override
        public void onDisconnected(int error) {
            Message message = handler.obtainMessage(disconnectAction);
            handler.sendMessage(message);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case connectAction:
                    lin_huanxin_failure.setVisibility(View.GONE);
                    break;
                case disconnectAction:
                    // After a disconnect, the reconnect banner is shown only when the app has
                    // login auth; without it the banner stays hidden.
                    if(!TangoApp.hasLoginAuth()){
                        lin_huanxin_failure.setVisibility(View.GONE);
                    } else {
                        lin_huanxin_failure.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
}
