/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMOptions.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it does: holds the two options the app sets. The in-memory IM has no invitations and no
 * saved session to log in with again, so neither changes its behaviour.
 */
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
