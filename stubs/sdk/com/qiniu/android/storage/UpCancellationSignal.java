/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.storage.UpCancellationSignal.
 * Why: the real SDK needs Qiniu's upload servers (see UploadManager).
 * What it is: the SDK's way to cancel an upload. Nothing in the app passes one, and the stand-in
 * upload finishes at once, so UploadManager never asks it.
 */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
}
