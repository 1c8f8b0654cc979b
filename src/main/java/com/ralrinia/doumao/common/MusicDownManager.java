/*
 * Resolves a sound URL to a local file path, downloading it with OkGo only when no file of that
 * name is already in the GIFTMP3 folder. The path goes to the optional listener, which may be
 * null.
 */
package com.ralrinia.doumao.common;

import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.calmedex.common.FileAccessor;

public class MusicDownManager {

    public static void downMusic(String url,MusicListener listener){
        // An empty URL counts as success with an empty path, so callers must treat "" as nothing
        // to play.
        if (StringUtils.isEmpty(url))
        {
            if (listener !=null)
                listener.onSuccess("");
            return;
        }

        String fileName2=FileAccessor.getFileNameNoEx(url);
        String pathFile = FileAccessor.GIFTMP3+fileName2;
        File file=new File(pathFile);
        // Cache hit: reported at once, on the calling thread, without a request.
        if (file.isFile())
        {
            if (listener !=null)
                listener.onSuccess(pathFile);
            return;
        }

        OkGo.<File>get(url).execute(new FileCallback(FileAccessor.GIFTMP3,fileName2) {
            @Override
            public void onSuccess(Response<File> response) {
                 if (listener !=null)
                listener.onSuccess(response.body().getAbsolutePath());
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (listener !=null)
                    listener.onError(response.getException());
            }
        });
    }



    public interface MusicListener{
        void onSuccess(String url);
        void onError(Throwable msg);
    }

}
