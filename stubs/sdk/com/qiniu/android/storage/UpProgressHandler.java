/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.storage.UpProgressHandler.
 * Why: the real SDK needs Qiniu's upload servers (see UploadManager).
 * What it is: told on the main thread how far an upload got, from 0 to 1.
 */
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
