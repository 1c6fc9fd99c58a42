/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.storage.UpCompletionHandler.
 * Why: the real SDK needs Qiniu's upload servers (see UploadManager).
 * What it is: told on the main thread how an upload ended. response holds "key" and "hash" on
 * success, and is null otherwise.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
