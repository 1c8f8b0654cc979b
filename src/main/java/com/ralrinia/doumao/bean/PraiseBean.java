package com.ralrinia.doumao.bean;

import java.io.Serializable;

/**
 * A user who liked a post.
 */
public class PraiseBean implements Serializable {

    private String userId;
    private String userImg;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
