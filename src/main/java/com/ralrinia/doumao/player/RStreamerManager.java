/*
 * Contract for a camera live streamer: mirroring, camera switching, background music playback and
 * volume, and filters. It also covers lifecycle forwarding, starting and stopping the stream, a PK
 * flag and a result listener.
 */
package com.ralrinia.doumao.player;

public interface RStreamerManager {
    /**
     * 镜像
     */
    void mirror();

    /**
     * 切换镜头
     */
    void switchCamera();

    /**
     * 设置背景音乐
     */
    boolean playBGM(String net);

    void stopBGM();

    void pauseBGM();

    void resumeBGM();

    /**
     * 设置背景音乐音量
     */
    void setBGMVolume(float volume);

    // 启用滤镜
    void setFilterEngineListener();


    void onResume();

    void onPause();

    void onDestroy();


    void startStream(String url);

    void stopStream();

    void isPk(boolean isPk);

    void setStreamerListener(StreamerListener listener);
}
