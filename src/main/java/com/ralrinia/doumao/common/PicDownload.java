/*
 * Fetches a fan badge image to a local file, skipping the download when the file already exists.
 * Unless the caller gives them, the folder is FileAccessor.FansPai and the name is built from the
 * URL by getFansName.
 */
package com.ralrinia.doumao.common;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.calmedex.common.FileAccessor;

public class PicDownload {
    /**
     * 粉牌名字
     */
    public static String getFansName(String url){
        // Relies on markers in the URL: the text lies between "text=" and "font", the size between
        // "font=" and "fontsize"; e.g. a URL ending in com/bg.png?text=Ann&font=32&fontsize=20
        // yields "bg-Ann-32.png".
        int iLove =url.indexOf("com/");
        int iPng=url.indexOf("png");
        int iName=url.indexOf("font");
        int iSize=url.indexOf("fontsize");
        int iFont=url.indexOf("text");
        String btmPic=url.substring(iLove+4,iPng-1);
        String fName=url.substring(iFont+5,iName-1);
        String fSize=url.substring(iName+5,iSize-1);
        return  btmPic+"-"+fName+"-"+fSize+".png";
    }

    public static void load(String url, FileCallBack callback) {
        load(url,null,null,callback);
    }

    public static void load(String url, String fName, FileCallBack callback) {
        load(url,null,fName,callback);
    }

    public static void load(String url, String filePath, String fName, FileCallBack callback) {
        String fileName = fName;
        if (StringUtils.isEmpty(fileName))
            fileName=getFansName(url);
        String path=filePath;
        if (StringUtils.isEmpty(path))
            path = FileAccessor.FansPai;
        File file=new File(path,fileName);
        // An existing file is reported at once on the calling thread; callback must not be null on
        // either path.
        if (file.exists())
            callback.onSuccess(file);
        else{
            FileAccessor.initFileAccess();
            OkGo.getInstance();
            // Tagging the request with the top activity lets OkGo cancel it by that tag.
            OkGo.<File>get(url).tag(ActivityUtils.getTopActivity()).execute(new FileCallback(path,fileName) {
                @Override
                public void onSuccess(Response<File> response) {
                    callback.onSuccess(response.body());
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    callback.onError();
                }
            });
        }
    }

    public interface FileCallBack{
        void onSuccess(File file);
        void onError();
    }
}
