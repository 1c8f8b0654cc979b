package com.ralrinia.doumao.bean;

/**
 * Rich-list row for one user (sibling of RankProfitBean). All values are strings; isYin "1" is
 * stealth mode, isAttention "1" followed.
 */
public class RankRichBean {

    private String gap;
    private String isYin;
    private String userId;
    private String userName;
    private String userImg;
    private String userSex;
    private String zongZuan;
    private String isAttention;
    private UserLevelInfo userLevelInfo;

    public String getGap() {
        return gap;
    }

    public String getIsYin() {
        return isYin;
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

    public String getUserSex() {
        return userSex;
    }

    public String getZongZuan() {
        return zongZuan;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    public static class UserLevelInfo {
        private String userLevel;

        public String getUserLevel() {
            return userLevel;
        }
    }
}
