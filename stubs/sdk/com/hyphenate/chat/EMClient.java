/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMClient.
 * Why: no version of the SDK is served here, and the real one needs native libraries and
 * Easemob's IM servers, which this machine cannot reach.
 * What it does: a small in-memory IM client for this process. login succeeds for any non-empty
 * user name (error 101 otherwise) and makes that user the current user; logout clears it.
 * As in the SDK, login, logout and the connection-state report to a newly added connection
 * listener run on the client's own background thread, one after the other. Each user has its own
 * conversations in EMChatManager, which lives as long as the process.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    /**
     * The SDK's error codes used here: 2 network error (reported as "not connected"), 101 invalid
     * user name.
     */
    private static final int NETWORK_ERROR = 2;
    private static final int INVALID_USER_NAME = 101;

    private static final EMClient instance = new EMClient();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EMClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMOptions options;
    /**
     * Null while nobody is logged in.
     */
    private volatile String currentUser;
    private volatile String currentUserNick;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userName)) {
                    callback.onError(INVALID_USER_NAME, "invalid user name");
                    return;
                }
                currentUser = userName;
                currentUserNick = null;
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                currentUserNick = null;
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    /**
     * Null while nobody is logged in.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Fails (false) when nobody is logged in.
     */
    public boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nickname;
        return true;
    }

    /**
     * Like the SDK, a new listener is told the current state at once, on the client's thread:
     * onConnected when logged in, otherwise onDisconnected.
     */
    public void addConnectionListener(final EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!connectionListeners.contains(listener)) {
                    return;
                }
                if (isConnected()) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected(NETWORK_ERROR);
                }
            }
        });
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
