package com.ralrinia.doumao.bean;

/**
 * A guard of the anchor. isAttention "1" means followed.
 */
public class AnchorGuardBean {

    private String userId;
    private String userName;
    private String userImg;
    private String guardBaseName;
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

    public String getGuardBaseName() {
        return guardBaseName;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public UserPic get_signList() {
        return _signList;
    }
}
