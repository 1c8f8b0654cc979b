/*
 * Holds three strings for one rank entry (userId, userImg and userLevelId); the empty constructor
 * leaves all three null until their setters run.
 */
package com.ralrinia.doumao.bean;

public class LiveRankUser{
    private String userId;
    private String userImg;
    private String userLevelId;

    public LiveRankUser(){

    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLevelId() {
        return userLevelId;
    }
}
