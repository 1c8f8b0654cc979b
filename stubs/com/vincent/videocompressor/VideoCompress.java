// Stand-in for VideoCompressor (no video codec here): "compressing" copies the source to the destination on a
// worker thread, reporting onStart, onProgress (0..100) and onSuccess, or onFail if the copy fails; callbacks
// arrive on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Unlike the library, which re-encodes the video at a lower quality, this and the medium level
     * both copy the source byte for byte, so the output is as large as the input.
     */
    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        copy(srcPath, destPath, listener);
    }

    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        copy(srcPath, destPath, listener);
    }

    private static void copy(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                File src = new File(srcPath);
                File dest = new File(destPath);
                try {
                    File parent = dest.getParentFile();
                    if (parent != null) parent.mkdirs();
                    long total = Math.max(1, src.length());
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[256 * 1024];
                    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    ok = true;
                } catch (Exception e) {
                    dest.delete();
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) listener.onSuccess();
                        else listener.onFail();
                    }
                });
            }
        }).start();
    }
}
