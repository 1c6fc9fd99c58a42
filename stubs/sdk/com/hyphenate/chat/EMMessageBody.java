/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMMessageBody.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it is: the base of the text and image bodies an EMMessage carries.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
