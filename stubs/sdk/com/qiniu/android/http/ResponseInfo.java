/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.http.ResponseInfo.
 * Why: the real SDK needs Qiniu's upload servers, which this machine cannot reach (see
 * storage/UploadManager).
 * What it is: the outcome of one upload, as the SDK reports it: HTTP-like status 200 when the
 * stand-in stored the file, or the SDK's -3 (file error) when the file could not be read.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    /**
     * Null on success.
     */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
