// Stand-in for the NetEase IM SDK (NIM) file storage: an "upload" answers the local file's URI, since there is no storage server.
package com.netease.nimlib.sdk.nos;

import android.net.Uri;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.standin.Call;

import java.io.File;
import java.io.FileNotFoundException;

public class NosService {
    public AbortableFuture<String> upload(final File file, String mimeType) {
        return Call.start(call -> {
            if (file == null || !file.isFile()) call.error(new FileNotFoundException(String.valueOf(file)));
            else call.success(Uri.fromFile(file).toString());
        });
    }
}
