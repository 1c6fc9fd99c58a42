/*
 * A process-wide singleton that initialises the Hyphenate chat SDK and registers one app-wide
 * message listener. For each batch of incoming messages it broadcasts the "TANGGUO.BROADCAST"
 * intent, vibrates and rings. If no chat screen has registered through addMessageActivity, it also
 * posts a system notification for each message. Chat screens add and remove themselves so the
 * listener can tell whether one is showing. The activity list and the notification fields are
 * guarded by the instance lock. init creates the client before the listener is attached through
 * its chat manager.
 */
package com.dorvarel.presenter.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.dorvarel.R;
import com.dorvarel.ui.activity.message.MessageChatActivity;
import com.dorvarel.utils.EmoUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HuanXinHelper {
    private static HuanXinHelper helper;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public synchronized static HuanXinHelper getInstance() {
        if (helper == null) {
            helper = new HuanXinHelper();
        }
        return helper;
    }

    public void init(Context context) {
        initHuanXin(context);
        registerMessageListener(context);
    }

    private void initHuanXin(Context context) {
        //SDK初始化
        EMOptions options = new EMOptions();
        // Contact invitations are not accepted automatically, and automatic login is turned on.
        options.setAcceptInvitationAlways(false);
        options.setAutoLogin(true);
        EMClient.getInstance().init(context, options);
        //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(true);
    }


    /**
     * 监听环信消息
     * app接收消息回调，需要在app全局接收消息，不能在单独的activity中添加回调，否则可能会出现收不到消息的情况。
     */
    protected EMMessageListener messageListener = null;

    public static final String TANGGUO = "TANGGUO.BROADCAST";
    /**
     * One intent object is reused for every broadcast.
     */
    private Intent intent = new Intent(TANGGUO);
    /**
     * Registered chat screens, newest first; a non-empty list counts as a chat screen being in the
     * foreground.
     */
    private List<Activity> activityList = new ArrayList<>();
    /**
     * The id is fixed, so each new notification replaces the previous one instead of stacking.
     */
    private static int notifyID = 341;
    private long[] pattern = {0, 300, 200, 250};//定义手机震动
    private NotificationManager notificationManager = null;
    /**
     * The title, text, intent and notification fields are overwritten on each sendNotification
     * call, which holds the lock.
     */
    private String title = "";
    private CharSequence messageContent = "";
    private Intent intentChat = null;
    private Notification notification = null;
    private PendingIntent pi = null;

    private void registerMessageListener(final Context context) {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // The broadcast, vibration and ringtone fire once per batch, not once per message.
                context.sendBroadcast(intent);

                //接收到消息震动+响铃
                UiUtils.Vibrate(pattern);
                UiUtils.Ringtone();

                // When no chat screen is registered, every message in the batch is notified, but
                // the fixed id leaves only the last one visible.
                for (EMMessage message : messages) {
                    //如果当前没有与聊天相关activity的前台界面
                    if (!hasForegroundActivies()) {
                        sendNotification(context, message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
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

    public synchronized boolean hasForegroundActivies() {
        return !(activityList.size() == 0);
    }

    public synchronized void addMessageActivity(Activity activity) {
        // A duplicate add is ignored, and a new screen goes to the front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void removeMessageActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * notification通知消息
     *
     * @param context
     * @param message
     */
    private synchronized void sendNotification(Context context, EMMessage message) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            // The title is the sender's "nickname" attribute, or empty if it is missing. Text
            // messages tagged as house or travel show a fixed resource string, other text shows
            // the body with emoticons converted, images show "[图片]", and other types get empty
            // text.
            title = message.getStringAttribute("nickname", "");
            if (message.getType() == EMMessage.Type.TXT) {
                // "type" defaults to CustomMessageTypeTxt, so untagged text messages fall through
                // to the plain-body branch.
                if (message.getStringAttribute("type", HuanXinValue.CustomMessageTypeTxt).equals(HuanXinValue.CustomMessageTypeHouse)) {
                    messageContent = context.getResources().getString(R.string.message_push_house);
                } else if (message.getStringAttribute("type", HuanXinValue.CustomMessageTypeTxt).equals(HuanXinValue.CustomMessageTypeTravel)) {
                    messageContent = context.getResources().getString(R.string.message_push_travel);
                } else {
                    messageContent = EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage());
                }
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                messageContent = "[图片]";
            } else {
                messageContent = "";
            }

            //设置点击通知要实现的具体事件
            intentChat = new Intent(context, MessageChatActivity.class);
            intentChat.putExtra("name", message.getFrom());
            // A random request code from 0 to 99 with FLAG_CANCEL_CURRENT gives a fresh pending
            // intent that opens the chat screen with the sender id as "name".
            pi = PendingIntent.getActivity(context, (int) (Math.random() * 100), intentChat, PendingIntent.FLAG_CANCEL_CURRENT);

            notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(messageContent)
                    .setSmallIcon(R.mipmap.logo_480_480)
                    .setContentIntent(pi)
                    .setAutoCancel(true)//设置可点击，清除通知栏
                    .build();

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notifyID, notification);
        } catch (Exception e) {
            // Any exception, such as a text body that fails the cast, is logged and this message
            // gets no notification.
            LogUtils.i("jz", "notification:" + e.getMessage());
        }
    }
}
