/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.exceptions.HyphenateException.
 * Why: the SDK is not served here and needs Easemob's servers (see EMClient in this root).
 * What it is: thrown by EMMessage.getStringAttribute(String) when the attribute is missing.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
