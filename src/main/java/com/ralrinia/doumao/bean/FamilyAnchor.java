package com.ralrinia.doumao.bean;

/**
 * An anchor of a family. isZhibo "2" means live.
 */
public class FamilyAnchor {

    private String userId;
    private String userName;
    private String userImg;
    private String isZhibo;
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

    public String getIsZhibo() {
        return isZhibo;
    }

    public UserPic get_signList() {
        return _signList;
    }
}
