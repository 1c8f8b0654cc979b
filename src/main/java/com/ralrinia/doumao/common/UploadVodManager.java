/*
 * Uploads a local video to object storage and reports its public URL. upload builds a storage key
 * and tries to compress the video into FileAccessor.VOD_FILE. It then picks the compressed or the
 * original file and asks the server for an upload token through getToken. uploadQN sends that file
 * with the token and calls the listener's complete with QNHOST plus the key, or onFail when any
 * step fails. Each step is asynchronous and starts the next from its callback, so the listener is
 * the only place the result arrives.
 */
package com.ralrinia.doumao.common;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vincent.videocompressor.VideoCompress;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.bean.UserInfo;

import java.io.File;

import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.FileAccessor;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class UploadVodManager {

    public final static String QNHOST = "https://oss1.vodhost.example/";

    public static void upload(String path, UploadVodListerer uploadVodListerer, UpCancellationSignal cancellationSignal) {
        // The key is the user id, the current time in whole seconds and the source file's
        // extension; for example user 42 at 1234567 ms with a .mp4 source gives "42_1234.mp4". The
        // same key names both the compressed copy and the stored object.
        String key = String.format("%s_%d.%s", UserInfo.getBaseInfo().getUserId(), TimeUtils.getNowMills() / 1000, FileUtils.getFileExtension(path));
        Logs.i("UploadVodManager", "key:" + key);
        String compresspath = FileAccessor.VOD_FILE + "/" + key;
        UploadVodManager.compressVideo(path, compresspath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                File file = new File(compresspath);
                Logs.i("UploadVodManager", "file:" + file.length());
                // A compressed file that is missing or no larger than 1 MB is not used. The
                // original is uploaded instead, with isCompress false so the original is not
                // deleted afterwards.
                if (!file.exists()
                        || file.length() <= 1024 * 1024) {
                    getToken(path, key, false, uploadVodListerer, cancellationSignal);
                } else {
                    getToken(compresspath, key, true, uploadVodListerer, cancellationSignal);
                }
            }

            @Override
            public void onFail() {
                // This also covers sources under 20 MB, where compressVideo reports failure
                // without compressing, so the original file is uploaded unchanged.
                getToken(path, key, false, uploadVodListerer, cancellationSignal);
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /*************************按文件大小选择压缩质量，小于20M不压缩***************************/
    public static void compressVideo(String srcPath, String destPath, VideoCompress.CompressListener compressListener) {
        // A missing source goes straight to onFail, so upload passes the original path on and the
        // upload step reports the error. Above 50 MB the video is compressed at low quality, and
        // from 20 MB to 50 MB at medium. For example, 30 MB is 31457280 bytes and takes the medium
        // branch.
        File file = new File(srcPath);
        if (!file.exists()) {
            compressListener.onFail();
            return;
        }
        long length = FileUtils.getLength(file);
        Logs.i("UploadVodManager", "length:" + length);
        if (length > 1024 * 1024 * 50) {
            VideoCompress.compressVideoLow(srcPath, destPath, compressListener);
        } else if (length < 1024 * 1024 * 20) {
            compressListener.onFail();
        } else {
            VideoCompress.compressVideoMedium(srcPath, destPath, compressListener);
        }

    }

    /**
     * 获取上传Token
     *
     * @param path
     * @param key
     * @param uploadVodListerer
     */
    private static void getToken(String path, String key, boolean isCompress, UploadVodListerer uploadVodListerer, UpCancellationSignal cancellationSignal) {
        // The token is read from the response data under "getQNToken". Only a successful call
        // moves on to uploadQN; a server error or a request error ends in the listener's onFail.
        Api.post("api1_0_0/Moments/getQNToken", new CallBack("UploadVodManager") {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    String token = JSONUtils.getJStr((JSONObject) call.getData(), "getQNToken");
                    uploadQN(path, key, isCompress, token, uploadVodListerer, cancellationSignal);
                } else {
                    if (uploadVodListerer != null) {
                        uploadVodListerer.onFail();
                    }
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable error, RequestCall call) {
                super.onResponseError(error, call);
                if (uploadVodListerer != null) {
                    uploadVodListerer.onFail();
                }
            }
        });
    }


    /**
     * @ 上传文件
     */
    public static void uploadQN(String path, String key, boolean isCompress, String token, UploadVodListerer uploadVodListerer, UpCancellationSignal signal) {
        // Uploads over HTTPS using resumable upload version 2, split into up to three concurrent
        // chunk tasks. A new UploadManager is built on each call.
        Configuration config = new Configuration.Builder()
                .useHttps(true)//是否选择https上传
                .resumeUploadVersion(Configuration.RESUME_UPLOAD_VERSION_V2)//断点续传版本选择
                .useConcurrentResumeUpload(true).concurrentTaskCount(3)//加速上传，是否使用多线程并发分块上传
                .build();

        UploadManager uploadManager = new UploadManager(config);

        // The signal passed in UploadOptions is the caller's means of cancelling the upload.
        // VodUpladManager passes null here.
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    if (uploadVodListerer != null) {
                        uploadVodListerer.complete(QNHOST + key);
                    }
                    // Only the temporary compressed copy is deleted after success. The original
                    // file is never removed here.
                    if (isCompress) {
                        com.blankj.utilcode.util.FileUtils.delete(path);
                    }
                } else {
                    Logs.i("UploadVodManager", key + ",\r\n " + info + ",\r\n " + response);
                    if (uploadVodListerer != null) {
                        uploadVodListerer.onFail();
                    }
                }
            }
        }, new UploadOptions(null, null, false
                , null, signal));
    }


    /**
     * complete receives QNHOST joined with the storage key, and onFail covers token and upload
     * failures.
     */
    public interface UploadVodListerer {
        void complete(String url);

        void onFail();
    }
}
