/*
 * Resolves an animation URL to a local file under FileAccessor.GIFTSVAG. It downloads the file
 * with OkGo only when no file with the derived name is already there, and reports the local path
 * through SvgaListener.
 */
package com.ralrinia.doumao.common;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.calmedex.common.FileAccessor;

public class SvgaDownManager {
    public static void downsvga(final String path, final SvgaListener listener) {
        // URLs ending in .mp4 get their name from getFileName, and all other URLs from
        // getFileNameNoEx. The same name is used for the cache check and the download target, so a
        // finished download is found here on the next call.
        final String fileName = path.endsWith(".mp4") ? FileAccessor.getFileName(path) : FileAccessor.getFileNameNoEx(path);
        final String cuFilePath = FileAccessor.GIFTSVAG + fileName;
        // On a cache hit the listener is called synchronously, before downsvga returns.
        if (new File(cuFilePath).isFile()) {
            if (listener != null) {
                listener.onSuccess(cuFilePath);
            }
        } else {
            OkGo.get(path).execute(new FileCallback(FileAccessor.GIFTSVAG, fileName) {

                @Override
                public void onSuccess(Response<File> response) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getAbsolutePath());
                    }
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    if (listener != null) {
                        listener.onError(response.getException());
                    }
                }
            });

        }
    }

    public interface SvgaListener {
        void onSuccess(String cuFilePath);

        void onError(Throwable exception);
    }

}
