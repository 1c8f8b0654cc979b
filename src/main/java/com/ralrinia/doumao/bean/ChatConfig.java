package com.ralrinia.doumao.bean;

/**
 * Chat limits of a room (from "chatLimit"): users at or below userLevelId may send at most limitStr
 * characters, one message per limitTime seconds. limit and lastSentTime are kept by the client.
 */
public class ChatConfig {

    private boolean limit;
    private int limitStr;
    private int limitTime;
    private int userLevelId;
    private long lastSentTime;

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public int getLimitStr() {
        return limitStr;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getUserLevelId() {
        return userLevelId;
    }

    public long getLastSentTime() {
        return lastSentTime;
    }

    public void setLastSentTime(long lastSentTime) {
        this.lastSentTime = lastSentTime;
    }
}
