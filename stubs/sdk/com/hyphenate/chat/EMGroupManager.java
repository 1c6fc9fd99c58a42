/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMGroupManager.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it does: nothing to load. The in-memory IM has one-to-one chats only and no groups.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
