/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api): TagAliasCallback.
 * Why: no Android JPush SDK is served here, and the real one needs JPush's push servers and its
 * native library (see JPushInterface).
 * What it is: told how setting the alias went (0 = success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
