/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMTextMessageBody.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it does: holds the text of a text message.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
