/*
 * Builds a cover image for a local video. The first frame is read with MediaMetadataRetriever,
 * written as a JPEG into FileAccessor.VOD_FILE, then compressed with Luban, and the resulting path
 * is delivered through CoverListener. getFileByVod is the entry point and turns any exception into
 * a null callback. getFileByBit reports null when the JPEG is missing or compression fails, and
 * returns the uncompressed JPEG path when Luban gives no usable compressed path.
 */
package com.ralrinia.doumao.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.calmedex.common.FileAccessor;

/**
 * description：获取本地视频的封面图
 */
public class CoverManger {
    public static void getFileByVod(String path , CoverListener listener) {
        try {
            Bitmap bitmap = getFirstframe(path);
            getFileByBit(bitmap,path,listener);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener!=null)listener.cover(null);
        }
    }

    /**
     * 获取视频中的第一帧图片
     */
    public static Bitmap getFirstframe(String url) {
        File file = new File(url);
        // For a missing file this returns null; getFileByBit then throws on the null bitmap, and
        // getFileByVod reports null.
        if (!file.exists()) {
            return null;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap frameAtTime;
        // The retriever is released in finally, so it is freed even when setDataSource or frame
        // extraction throws.
        try {
            media.setDataSource(url);// videoPath 本地视频的路径
            frameAtTime = media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (IOException ignored) {
                // release() declares IOException on newer SDKs
            }
        }
        return frameAtTime;
    }

    /**
     * 将图片保存为封面文件并压缩
     */
    public static void getFileByBit(Bitmap bitmap, String url, CoverListener coverListener) throws IOException {
        FileAccessor.initFileAccess();
        // The name is cover_ plus the video name without its extension; for example, /x/clip.mp4
        // gives cover_clip.jpg. An existing file with that name is overwritten.
        File filePath = new File(FileAccessor.VOD_FILE, "cover_" + FileUtils.getFileNameNoExtension(url) + ".jpg");
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        // written is set only after compress and flush both finish, so on failure the partial file
        // is deleted before the exception reaches the caller.
        boolean written = false;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            written = true;
        } finally {
            fileOutputStream.close();
            if (!written) FileUtils.delete(filePath);
        }
        // The bitmap is recycled here, so callers must not use it afterwards.
        bitmap.recycle();
        if(!filePath.exists()){
            if(coverListener!=null)coverListener.cover(null);
            return;
        }


        LocalMedia localMedia = new LocalMedia();
        // Width and height stay 0 because nothing fills this array.
        int[] size = new int[2];

        localMedia.setId(TimeUtils.getNowMills());
        localMedia.setFileName(FileUtils.getFileName(filePath));
        localMedia.setRealPath(filePath.getAbsolutePath());
        localMedia.setDuration(0);
        localMedia.setWidth(size[0]);
        localMedia.setHeight(size[1]);
        localMedia.setPath(filePath.getAbsolutePath());
        localMedia.setSize(filePath.length());

        // The JPEG is wrapped in a one-item list for Luban, which writes its output under the same
        // file name in VOD_FILE. The quality and ignoreBy values of 200 are passed through
        // unchanged.
        List<LocalMedia> list = new ArrayList<>();
        list.add(localMedia);
        //压缩
        Luban.with(ActivityUtils.getTopActivity())
                .loadMediaData(list)
                .setTargetDir(FileAccessor.VOD_FILE)
                .setCompressQuality(200 )
                .setFocusAlpha(false)
                .setNewCompressFileName(FileUtils.getFileName(filePath))
                .ignoreBy(200)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> list) {
                        if(coverListener!=null){
                            // An empty result, an empty path or a lone "/" means there is no
                            // compressed file, so the original JPEG path is returned instead.
                            if(list==null||list.size()<=0|| StringUtils.isEmpty(list.get(0).getCompressPath())||StringUtils.equals(list.get(0).getCompressPath(),"/")){
                                coverListener.cover(filePath.getAbsolutePath());
                            }else {
                                coverListener.cover(list.get(0).getCompressPath());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(coverListener!=null)coverListener.cover(null);
                        // On failure, the uncompressed JPEG is deleted after the null callback.
                        FileUtils.delete(filePath);
                    }
                }).launch();
    }

    public interface CoverListener {
        void cover(String path);
    }
}
