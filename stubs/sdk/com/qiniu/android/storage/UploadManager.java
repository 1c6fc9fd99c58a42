/*
 * Stand-in for the Qiniu Android upload SDK 7.x: com.qiniu.android.storage.UploadManager.
 * Why: the real SDK (served as com.qiniu:qiniu-android-sdk) first asks Qiniu's zone servers
 * where to upload, and then uploads there; this machine reaches neither, so every real upload
 * fails.
 * What it does: a small working replacement for Qiniu's storage. put reads the bytes (or the
 * file), keeps them in this process under the key, and then, like the SDK, reports on the main
 * thread: progress 1.0, then complete with ResponseInfo.isOK() and the JSON body Qiniu returns,
 * {"key": key, "hash": etag}, the hash being Qiniu's etag of the bytes. A file that cannot be
 * read ends with the SDK's file error (-3) and a null response. The upload token is not checked.
 * getStoredFile is the stand-in's entry point for tests and tries to read what was stored.
 */
package com.qiniu.android.storage;

import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadManager {
    private static final int FILE_ERROR = -3;
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static final Map<String, byte[]> store = new ConcurrentHashMap<>();

    public UploadManager() {
    }

    /**
     * Stand-in entry point: the bytes stored under key, or null when nothing was uploaded there.
     */
    public static byte[] getStoredFile(String key) {
        return store.get(key);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        store(data, key, completionHandler, options);
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        put(new File(filePath), key, token, completionHandler, options);
    }

    public void put(File file, final String key, String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        byte[] data;
        try {
            data = readFile(file);
        } catch (final IOException e) {
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    completionHandler.complete(key, new ResponseInfo(FILE_ERROR, e.toString()), null);
                }
            });
            return;
        }
        store(data, key, completionHandler, options);
    }

    private void store(byte[] data, final String key, final UpCompletionHandler completionHandler,
                       UploadOptions options) {
        store.put(key, data.clone());
        final JSONObject response = new JSONObject();
        try {
            response.put("key", key);
            response.put("hash", etag(data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final UpProgressHandler progressHandler = options != null ? options.progressHandler : null;
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                if (progressHandler != null) {
                    progressHandler.progress(key, 1.0);
                }
                completionHandler.complete(key, new ResponseInfo(200, null), response);
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Qiniu's etag: for at most one 4 MB block, 0x16 followed by the SHA-1 of the data; for more,
     * 0x96 followed by the SHA-1 of the blocks' SHA-1s. URL-safe Base64.
     */
    private static String etag(byte[] data) {
        try {
            byte[] digest;
            byte prefix;
            if (data.length <= BLOCK_SIZE) {
                digest = MessageDigest.getInstance("SHA-1").digest(data);
                prefix = 0x16;
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int offset = 0; offset < data.length; offset += BLOCK_SIZE) {
                    MessageDigest block = MessageDigest.getInstance("SHA-1");
                    block.update(data, offset, Math.min(BLOCK_SIZE, data.length - offset));
                    all.update(block.digest());
                }
                digest = all.digest();
                prefix = (byte) 0x96;
            }
            byte[] hash = new byte[digest.length + 1];
            hash[0] = prefix;
            System.arraycopy(digest, 0, hash, 1, digest.length);
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
