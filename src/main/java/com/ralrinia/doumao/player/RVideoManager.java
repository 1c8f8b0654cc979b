/*
 * Playback contract implemented by ExoVideoManager, with lifecycle calls and a result callback.
 */
package com.ralrinia.doumao.player;

public interface RVideoManager {
    boolean start(String videoUrl);
    void pause();
    void resume();
    void stop();
    void release();
    void setPlayerCallBack(PlayerCallBack playerCallBack);
}
