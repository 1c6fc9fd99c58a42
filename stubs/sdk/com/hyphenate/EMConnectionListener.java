/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.EMConnectionListener.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it is: told by EMClient when the in-memory client connects (login) and, on registration,
 * of the current connection state.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
