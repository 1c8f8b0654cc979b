// Replacement for OkGo (not served): callback that saves the response body into destDir/fileName, reporting progress.
package com.lzy.okgo.callback;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        // The name comes only from the last segment of the URL path, unlike OkGo, which first
        // looks at the Content-Disposition header.
        if (TextUtils.isEmpty(name)) name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        if (TextUtils.isEmpty(name)) name = "download_" + System.currentTimeMillis();
        // A null folder falls back to the JVM temporary directory in this stub, unlike OkGo, which
        // saves into a download folder on external storage.
        File dir = new File(destFileDir != null ? destFileDir : System.getProperty("java.io.tmpdir"));
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) throw new IOException("cannot create " + dir);
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");

        Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.filePath = file.getAbsolutePath();
        progress.fileName = name;
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        long lastPost = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 150) {
                    lastPost = now;
                    postProgress(progress);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (progress.totalSize <= 0) progress.totalSize = progress.currentSize;
        progress.status = Progress.FINISH;
        postProgress(progress);
        return file;
    }

    private void postProgress(Progress p) {
        final Progress copy = new Progress();
        copy.url = p.url;
        copy.filePath = p.filePath;
        copy.fileName = p.fileName;
        copy.status = p.status;
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        copy.fraction = p.totalSize > 0 ? (float) p.currentSize / p.totalSize : 0f;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
