package com.ralrinia.doumao.bean;

/**
 * A room manager set by the anchor.
 */
public class AnchorManagerBean {

    private String userId;
    private String userName;
    private String userImg;
    private String userSign;
    private UserPic _signList;

    public String getUserId() {
        return userId;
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
