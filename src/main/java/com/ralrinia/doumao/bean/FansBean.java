package com.ralrinia.doumao.bean;

/**
 * A fan of the user. isAttention "1" means followed back.
 */
public class FansBean {

    private String userId;
    private String userName;
    private String userImg;
    private String userSign;
    private String isAttention;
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

    public String getIsAttention() {
        return isAttention;
    }

    public UserPic get_signList() {
        return _signList;
    }
}
