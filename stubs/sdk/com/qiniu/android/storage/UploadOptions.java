/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.storage.UploadOptions.
 * Why: the real SDK needs Qiniu's upload servers (see UploadManager).
 * What it does: carries the upload options. UploadManager uses the progress handler; custom
 * params, mime type and CRC check have no meaning for an in-memory store.
 */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    public final Map<String, String> params;
    public final String mimeType;
    public final boolean checkCrc;
    public final UpProgressHandler progressHandler;
    public final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
