// Stand-in for the Qiniu upload SDK (cloud storage not reachable): put() copies the file, on a worker thread,
// to <qiniu.dir>/<key> (system property qiniu.dir, default java.io.tmpdir/qiniu) and answers on the main thread
// with 200 and {"key": key, "hash": <md5 hex>, "fsize": n}; cancelled -2, unreadable file -3, empty token -5.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class UploadManager {
    public UploadManager(Configuration config) {
    }

    /**
     * Stores the file on local disk and never contacts Qiniu's servers. The response body has the
     * same key, hash and fsize fields, but hash is an MD5 hex digest rather than Qiniu's etag.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject body = null;
                UpCancellationSignal signal = options == null ? null : options.cancellationSignal;
                // Cancellation is checked only once, before copying starts, whereas the Qiniu SDK
                // also checks it while the upload is running.
                if (signal != null && signal.isCancelled()) {
                    info = new ResponseInfo(-2, "cancelled by user");
                } else if (token == null || token.isEmpty()) {
                    info = new ResponseInfo(-5, "invalid token");
                } else {
                    try {
                        body = store(new File(filePath), key, options);
                        info = new ResponseInfo(200, null);
                    } catch (Exception e) {
                        info = new ResponseInfo(-3, "file error: " + e.getMessage());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject response = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) handler.complete(key, result, response);
                    }
                });
            }
        }).start();
    }

    private static JSONObject store(File src, String key, UploadOptions options) throws Exception {
        File dir = new File(System.getProperty("qiniu.dir", new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
        File dest = new File(dir, key);
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new java.io.IOException("cannot create " + parent);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        long total = src.length();
        long done = 0;
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                md5.update(buf, 0, n);
                done += n;
                if (options != null && options.progressHandler != null && total > 0) {
                    options.progressHandler.progress(key, done / (double) total);
                }
            }
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : md5.digest()) hash.append(String.format("%02x", b));
        return new JSONObject().put("key", key).put("hash", hash.toString()).put("fsize", done);
    }
}
