package com.ralrinia.doumao.bean;

/**
 * A user this user follows.
 */
public class FocusBean {

    private String guanUserId;
    private String userName;
    private String userImg;
    private String userSign;
    private String isAttention;
    private UserPic _signList;

    public String getGuanUserId() {
        return guanUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public UserPic get_signList() {
        return _signList;
    }
}
