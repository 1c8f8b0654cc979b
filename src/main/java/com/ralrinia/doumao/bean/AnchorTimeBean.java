package com.ralrinia.doumao.bean;

/**
 * One live session of the anchor: start, end and duration.
 */
public class AnchorTimeBean {

    private String liveTimeStartTime;
    private String liveTimeEndTime;
    private String liveTime;

    public String getLiveTimeStartTime() {
        return liveTimeStartTime;
    }

    public String getLiveTimeEndTime() {
        return liveTimeEndTime;
    }

    public String getLiveTime() {
        return liveTime;
    }
}
