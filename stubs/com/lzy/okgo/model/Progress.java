// Replacement for OkGo (not served): download progress handed to Callback.downloadProgress.
package com.lzy.okgo.model;

public class Progress {
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String url;
    public String filePath;
    public String fileName;
    public int status = NONE;
    /** Bytes expected, -1 when the server gives no length. */
    public long totalSize = -1;
    public long currentSize;
    public float fraction;

    @Override
    public String toString() {
        return "Progress{status=" + status + ", " + currentSize + "/" + totalSize + ", " + filePath + "}";
    }
}
