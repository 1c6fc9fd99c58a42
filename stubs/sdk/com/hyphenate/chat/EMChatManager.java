/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMChatManager.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it does: keeps, per logged-in user, the one-to-one conversations keyed by the peer's user
 * name, in memory for the life of the process. sendMessage stores the message in the peer's
 * conversation; nothing leaves the process. There is no server to push messages, so
 * receiveTextMessage plays that part: tests and tries call it to deliver a message from a peer.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /**
     * Current user (or "" before any login) to that user's conversations, keyed by peer.
     */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Everything is held in memory already, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * The live map of the current user's conversations. Code that iterates it or changes it
     * synchronizes on the map.
     */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            user = "";
        }
        synchronized (conversationsByUser) {
            Map<String, EMConversation> conversations = conversationsByUser.get(user);
            if (conversations == null) {
                conversations = new LinkedHashMap<>();
                conversationsByUser.put(user, conversations);
            }
            return conversations;
        }
    }

    /**
     * Returns null when there is no such conversation and createIfNotExists is false.
     */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(username, type);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    /**
     * The messages go with the conversation whatever deleteMessages says: they live nowhere else.
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            return conversations.remove(username) != null;
        }
    }

    /**
     * Stores the message at the end of the conversation with its receiver. An image counts as
     * uploaded at once (see EMImageMessageBody).
     */
    public void sendMessage(EMMessage message) {
        if (message.getBody() instanceof EMImageMessageBody) {
            ((EMImageMessageBody) message.getBody()).uploaded();
        }
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message, false);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Stand-in entry point in place of the server's push: delivers a text message from fromUser
     * to the current user. The message gets the given attributes (may be null), is stored as
     * unread in the conversation with fromUser, and is passed to every message listener's
     * onMessageReceived on the calling thread before this returns.
     */
    public EMMessage receiveTextMessage(String fromUser, String content, Map<String, String> attributes) {
        EMMessage message = EMMessage.createTxtReceiveMessage(content, fromUser, client.getCurrentUser());
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                message.setAttribute(entry.getKey(), entry.getValue());
            }
        }
        getConversation(fromUser, EMConversation.EMConversationType.Chat, true).addMessage(message, true);
        List<EMMessage> messages = new ArrayList<>();
        messages.add(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
        return message;
    }
}
