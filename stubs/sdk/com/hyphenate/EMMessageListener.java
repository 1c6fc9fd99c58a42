/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.EMMessageListener.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it is: the message listener EMChatManager calls when a message arrives. The in-memory IM
 * only ever calls onMessageReceived; the other events need a server and never happen here.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
