/*
 * Stand-in for the Easemob (Hyphenate) chat SDK 3.x: com.hyphenate.chat.EMImageMessageBody.
 * Why: the SDK is not served here, and the real one uploads the picture to Easemob's file server,
 * which this machine cannot reach.
 * What it does: holds the local image file and its pixel size, read from the file as the SDK does.
 * There is no file server, so when the message is sent the remote and thumbnail URLs become the
 * file's own file:// URI, which loaders can open.
 */
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private String remoteUrl;
    private String thumbnailUrl;
    private int width;
    private int height;

    public EMImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localUrl, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    void uploaded() {
        remoteUrl = Uri.fromFile(new File(localUrl)).toString();
        thumbnailUrl = remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /**
     * Null until the message is sent.
     */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
