package com.ralrinia.doumao.bean;

/**
 * A blocked user.
 */
public class BlackBean {

    private String guanUserId;
    private String userName;
    private String userImg;
    private String userSign;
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

    public UserPic get_signList() {
        return _signList;
    }
}
