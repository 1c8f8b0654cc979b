/*
 * Holds seven stream-related strings, a stream id and six URLs, behind plain getters and setters.
 * Nothing is validated, derived or defaulted, so each field stays null until its setter runs.
 */
package com.ralrinia.doumao.bean;

public class RtmpInfo {

    private String streamId;
    private String duiRtmpUrl;
    /**
     * The field and its accessors spell Rtrmp here and at pkAllRtrmpUrl, unlike the other Rtmp
     * fields, so callers must use that spelling.
     */
    private String zhuRtrmpUrl;
    private String liveRtmpUrl;
    private String pkAllRtrmpUrl;
    private String rtmpRtmpUrl;
    private String livePushUrl;

    /**
     * Returns null until setLivePushUrl is called.
     */
    public String getLivePushUrl() {
        return livePushUrl;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setDuiRtmpUrl(String duiRtmpUrl) {
        this.duiRtmpUrl = duiRtmpUrl;
    }

    public void setZhuRtrmpUrl(String zhuRtrmpUrl) {
        this.zhuRtrmpUrl = zhuRtrmpUrl;
    }

    public void setLiveRtmpUrl(String liveRtmpUrl) {
        this.liveRtmpUrl = liveRtmpUrl;
    }

    public void setPkAllRtrmpUrl(String pkAllRtrmpUrl) {
        this.pkAllRtrmpUrl = pkAllRtrmpUrl;
    }

    public void setRtmpRtmpUrl(String rtmpRtmpUrl) {
        this.rtmpRtmpUrl = rtmpRtmpUrl;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getDuiRtmpUrl() {
        return duiRtmpUrl;
    }

    public String getZhuRtrmpUrl() {
        return zhuRtrmpUrl;
    }

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public String getPkAllRtrmpUrl() {
        return pkAllRtrmpUrl;
    }

    public String getRtmpRtmpUrl() {
        return rtmpRtmpUrl;
    }
}
