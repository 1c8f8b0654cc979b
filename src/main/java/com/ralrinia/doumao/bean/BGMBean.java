package com.ralrinia.doumao.bean;

/**
 * A background music track; path is the local file once downloaded, time when it was stored.
 */
public class BGMBean {

    private String audioId;
    private String audioName;
    private String artistName;
    private String audioUrl;
    private String path;
    private long time;

    public String getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
