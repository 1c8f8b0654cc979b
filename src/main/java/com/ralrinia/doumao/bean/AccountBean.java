package com.ralrinia.doumao.bean;

/**
 * One account stored for this device (ChangeAccountAct). appKey identifies the logged-in one.
 */
public class AccountBean {

    private String appKey;
    private String userId;
    private String userName;
    private String userImg;
    private UserLevel userLevel;

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public static class UserLevel {
        private String userLevelId;

        public String getUserLevelId() {
            return userLevelId;
        }
    }
}
