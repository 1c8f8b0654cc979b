package com.ralrinia.doumao.bean;

/**
 * One user of the anchor's gift list. yin 1 means stealth mode (row not clickable).
 */
public class AnchorRankUser {

    private String userId;
    private String userName;
    private String userImg;
    private String songMoney;
    private int yin;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getSongMoney() {
        return songMoney;
    }

    public int getYin() {
        return yin;
    }
}
