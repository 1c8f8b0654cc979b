/*
 * Builds the app's fixed directory paths once, when the class loads, and offers static helpers to
 * create those folders, read, name, rename and delete files, format byte sizes and open a file in
 * another app by its MIME type. The external paths hang off the mounted shared storage root. The
 * gift, music and picture paths hang off the app's private files directory. Each path constant is
 * built from ones declared above it, so declaration order matters. Call initFileAccess or the
 * get…PathName methods before writing files under these folders.
 */
package org.calmedex.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.calmedex.BaseApp;

public class FileAccessor {

    public static final String TAG = "org.calmedex.common.FileAccessor";
    // 当前的存储路径
    public static String EXTERNAL_STOREPATH = getExternalStorePath();
    /**
     * Evaluated when the class loads, so BaseApp.getContext() must already return a context by
     * then; these private-storage paths need no mounted external storage, unlike
     * EXTERNAL_STOREPATH above, which is computed only once and ignores later mount changes.
     */
    public static final String INNER_PATH = BaseApp.getContext().getFilesDir().getAbsolutePath();
    // 当前程序的根目录
    public static final String APPS_ROOT_DIR = EXTERNAL_STOREPATH + "/Doumao";
    // 图片保存路径
    public static final String IMESSAGE_IMAGE = EXTERNAL_STOREPATH + "/Pictures";
    // 消息文件保存路径
    public static final String IMESSAGE_FILE;
    /**
     * VOD_FILE ends with a slash, unlike IMESSAGE_FILE, so a bare file name can be appended to it
     * directly.
     */
    public static final String VOD_FILE;
    // 礼物预览动画
    public static final String GIFTSVAG;
    // 礼物音频
    public static final String GIFTMP3;
    // 家族图片
    public static final String NUMFAMILY;
    // 聊天背景文件下载保存路径
    public static final String ChatBg;
    /**
     * The private picture and media paths all end with "/" for the same reason.
     */
    public static final String FansPai;

    static {
        // Assigned in the static block after APPS_ROOT_DIR and INNER_PATH have been set by their
        // initializers above.
        IMESSAGE_FILE = APPS_ROOT_DIR + "/file";
        VOD_FILE = APPS_ROOT_DIR + "/vod/";

        GIFTSVAG = INNER_PATH + "/gift/";
        GIFTMP3 = INNER_PATH + "/music/";
        NUMFAMILY = INNER_PATH + "/picture/family/";
        ChatBg = INNER_PATH + "/picture/chatbg/";
        FansPai = INNER_PATH + "/picture/fanspai/";
    }

    /**
     * 初始化应用目录
     */
    public static void initFileAccess() {
        // Uses mkdir rather than mkdirs, so the root folder must be made first, because each app
        // subfolder below relies on it existing; a failed mkdir is ignored and the method carries
        // on.
        File rootDir = new File(APPS_ROOT_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        // The picture folder sits directly under the storage root, not under APPS_ROOT_DIR.
        File imageFile = new File(IMESSAGE_IMAGE);
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        File messageFile = new File(IMESSAGE_FILE);
        if (!messageFile.exists()) {
            messageFile.mkdir();
        }
        File VodFile = new File(VOD_FILE);
        if(!VodFile.exists()){
            VodFile.mkdir();
        }
        // The crash folder has no constant; its path is built only here.
        File crashFile = new File(APPS_ROOT_DIR + "/crash");
        if (!crashFile.exists()) {
            crashFile.mkdir();
        }
    }

    /**
     * 读取文件内容，每行去除首尾空白后拼接
     *
     * @param path 文件路径
     * @return 文件不存在或读取失败时返回null
     */
    public static String readContentByFile(String path) {
        // Declared outside the try so the finally block can close it on both the normal and the
        // IOException path.
        BufferedReader reader = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and appended with no separator, so the lines "ab " and "
                // cd" become "abcd"; line breaks never survive.
                builder.append(line.trim());
            }
            // An existing empty file gives "" rather than null.
            return builder.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取文件路径和名称
     *
     * @return
     */
    public static File getFilePathName() {
        // Returns null when shared storage is not mounted or the folder cannot be created, so
        // callers must check the result before use.
        if (!isExistExternalStore()) {
            return null;
        }
        File file = new File(IMESSAGE_FILE);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    // **************************************图片相关************************************************************************************
    public static File getImagePathName() {
        // Same null rules as getFilePathName, applied to the picture folder.
        if (!isExistExternalStore()) {
            return null;
        }
        File file = new File(IMESSAGE_IMAGE);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    /**
     * 从路径中获取文件名称
     *
     * @param pathandname
     * @return
     */
    public static String getFileName(String pathandname) {

        // Only "/" counts as a separator: "a/b/c.txt" gives "c.txt", a string without "/" comes
        // back unchanged, and one ending in "/" gives "".
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return pathandname;
        }

    }

    /**
     * 获取手机外部存储路径
     */
    public static String getExternalStorePath() {
        if (isExistExternalStore()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取手机外部存储目录
     */
    public static File getExternalStore() {
        if (isExistExternalStore()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * 判断外部存储是否已挂载
     */
    public static boolean isExistExternalStore() {
        // Only MEDIA_MOUNTED counts; any other state, including a read-only mount, is treated as
        // no external storage.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    public static String getFileUrlByFileName(String fileName) {
        // Shards by file name: "ab12cd.jpg" maps to IMESSAGE_IMAGE + "/ab/12/ab12cd.jpg"; only the
        // string is built and no folder is created, and a two-level split needs at least four
        // characters.
        return IMESSAGE_IMAGE + File.separator + getSecondLevelDirectory(fileName) + File.separator + fileName;
    }

    /**
     * 批量删除垃圾文件
     *
     * @param filepaths
     */
    public static void delFiles(ArrayList<String> filepaths) {
        // Null or empty entries are skipped, and each delete result is discarded.
        for (String filepath : filepaths) {
            if (TextUtils.isEmpty(filepath)) {
                continue;
            }
            delFile(filepath);
        }
    }

    /**
     * 删除文件
     *
     * @param filepath
     */
    public static boolean delFile(String filepath) {
        File file = new File(filepath);
        // A missing file counts as deleted, so false comes back only when an existing file could
        // not be removed.
        if (!file.exists()) {
            // 如果文件不存在，则直接返回true
            return true;
        }
        return file.delete();
    }

    /**
     * 获取字符串前两个字符和第3-4个字符组成的子目录
     *
     * @param hex
     * @return
     */
    public static String getSecondLevelDirectory(String hex) {
        // Empty input or fewer than four characters returns null.
        if (TextUtils.isEmpty(hex) || hex.length() < 4) {
            return null;
        }
        String dir1 = hex.substring(0, 2);
        String dir2 = hex.substring(2, 4);

        return dir1 + File.separator + dir2;
    }

    /**
     * 将指定文件改名
     *
     * @param filePath     完整的文件路径
     * @param oldFileName  旧文件名
     * @param newableFName 要改的新文件名
     */
    public static void renameTo(String filePath, String oldFileName, String newableFName) {
        // All three strings must be non-empty, otherwise nothing happens.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(oldFileName)
                && !TextUtils.isEmpty(newableFName)) {
            // filePath is joined to the name with no separator, so it must already end with "/".
            File oldf = new File(filePath + oldFileName);
            File newNamef = new File(filePath + newableFName);
            if (oldf.exists()) {
                // The boolean from File.renameTo is dropped, so a failed rename is silent.
                oldf.renameTo(newNamef);
            }
        }
    }

    /**
     * Java文件操作 获取不带扩展名的文件名
     *
     * @param filename
     * @return
     */
    public static String getFileNameNoEx(String filename) {
        // Strips folders first, then cuts at the last dot: "dir/c.tar.gz" gives "c.tar"; a name
        // without a dot is returned as is.
        String name = getFileName(filename);
        if ((name != null) && (name.length() > 0)) {
            int dot = name.lastIndexOf('.');
            if ((dot > -1) && (dot < (name.length()))) {
                return getFileName(name.substring(0, dot));
            }
        }
        return name;
    }

    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // No dot or a trailing dot yields "": "file." gives "", "a.tar.gz" gives "gz".
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    public static String formatFromSize(long size) {
        // Integer division truncates at each step and units stop at MB: 5,000,000 bytes becomes
        // 4882 KB and then "4MB".
        long result = size;
        String pos = null; 

        if (result >= 1024) {
            // /1024(bytes转KB)
            result = result / 1024;
            pos = "KB";
            if (result >= 1024) {
                // /1024(KB转MB)
                result = result / 1024;
                pos = "MB";
            }
          }
        StringBuilder tempStr = new StringBuilder(Long.toString(result));
        // Inserts commas every three digits from the right: 1023 bytes gives "1,023".
        for (int i = tempStr.length() - 3; i > 0; i -= 3) {
            tempStr.insert(i, ',');
        }
        // pos stays null below 1024, so plain byte counts carry no unit.
        if (pos !=null ) {
         tempStr.append(pos);
        }
        return tempStr.toString();

    }

    /**
     * 获取文件名
     *
     * @param strPath
     * @return
     */
    public static String getFileAllname(String strPath) {
        // Returns "" for a path that does not exist, whereas getFileName works on the string
        // alone.
        File file = new File(strPath);
        if (!file.exists())
            return "";
        return file.getName();
    }


    /**
     * 打开本地文件
     *
     * @param localPath 本地文件路径
     */
    public static void openFile(Context context,String localPath) {
        if (TextUtils.isEmpty(localPath)) return;
        File file = new File(localPath);
        // Directories and missing paths are ignored without feedback.
        if (file.isFile()) {
            openFile(context,file);
        }

    }

    /**
     * 打开文件
     */
    public static void openFile(Context context,File f) {

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        context.startActivity(intent);
    }



    /**
     * 根据文件后缀名获得对应的MIME大类（不带子类型）。
     *
     * @param filepath 文件路径
     * @return
     */
    public static String getMIMEType(String filepath) {
        String type = "*";
        String fName = filepath;
        int dotIndex = fName.lastIndexOf(".");

        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension, which then
        // falls through to "*"; toLowerCase makes the match case-insensitive.
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        return type;
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */

    public static String getMIMEType(File file) {
        String type = "*";
        String fName = file.getName();
        // 获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");

        /* 获取文件的后缀名 */
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        /* apk以外的类型追加通配子类型 */
        if (end.equals("apk")) {
        } else {
            type += "/*";
        }
        return type;
    }

}
