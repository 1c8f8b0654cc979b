/*
 * Callback through which ExoVideoManager reports errors, the first frame and the video size.
 */
package com.ralrinia.doumao.player;

public interface PlayerCallBack {
    void onError(int code, String msg);
    void onPrepared();
    void onSize(int width,int height);
}
