/*
 * Holds one search result row: user identity, sign, image, flags and counts as strings, plus a
 * nested level record. Flags such as isAttention and isZhibo and the count fenCount are kept as
 * raw text, so any yes/no or numeric reading happens in the caller. The nested AnchorLevelBean
 * groups five level strings and is reached only through getAnchorLevel and setAnchorLevel.
 */
package com.ralrinia.doumao.bean;

public class SearchBean {

    private String userId;
    private String userName;
    private String anchorSign;
    private String userImg;
    private String userBiaoQian;
    /**
     * Kept as a String, not a boolean, and its values are not checked here.
     */
    private String isAttention;
    private String isZhibo;
    private String liveRoomId;
    private String liveRoomImgUrl;
    /**
     * A count stored as text; callers must parse it and handle null or non-numeric values
     * themselves.
     */
    private String fenCount;

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveRoomImgUrl() {
        return liveRoomImgUrl;
    }

    public void setLiveRoomImgUrl(String liveRoomImgUrl) {
        this.liveRoomImgUrl = liveRoomImgUrl;
    }

    public String getUserBiaoQian() {
        return userBiaoQian;
    }

    public void setUserBiaoQian(String userBiaoQian) {
        this.userBiaoQian = userBiaoQian;
    }

    public String getAnchorSign() {
        return anchorSign;
    }

    public void setAnchorSign(String anchorSign) {
        this.anchorSign = anchorSign;
    }

    public String getIsZhibo() {
        return isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }

    /**
     * Returns the anchorLevelInfo field despite the method name, and null when no level was set,
     * so callers must null-check before reading nested values.
     */
    public AnchorLevelBean getAnchorLevel() {
        return anchorLevelInfo;
    }

    public void setAnchorLevel(AnchorLevelBean anchorLevelInfo) {
        this.anchorLevelInfo = anchorLevelInfo;
    }

    /**
     * Declared after its accessors, which Java field order does not affect; the accessor pair
     * names the property anchorLevel, not anchorLevelInfo.
     */
    private AnchorLevelBean anchorLevelInfo;

    /**
     * Static nested, so it can be created without a SearchBean instance; all five fields are
     * strings, including the colour and the id and level values.
     */
    public static class AnchorLevelBean {
        private String anchorLevel;
        private String anchorLevelColor;
        private String anchorLevelId;
        private String anchorLevelImgUrl;
        private String anchorLevelName;


        public String getAnchorLevel() {
            return anchorLevel;
        }

        public void setAnchorLevel(String anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public String getAnchorLevelId() {
            return anchorLevelId;
        }

        public void setAnchorLevelId(String anchorLevelId) {
            this.anchorLevelId = anchorLevelId;
        }

        public String getAnchorLevelColor() {
            return anchorLevelColor;
        }

        public void setAnchorLevelColor(String anchorLevelColor) {
            this.anchorLevelColor = anchorLevelColor;
        }

        public String getAnchorLevelName() {
            return anchorLevelName;
        }

        public void setAnchorLevelName(String anchorLevelName) {
            this.anchorLevelName = anchorLevelName;
        }

        public String getAnchorLevelImgUrl() {
            return anchorLevelImgUrl;
        }

        public void setAnchorLevelImgUrl(String anchorLevelImgUrl) {
            this.anchorLevelImgUrl = anchorLevelImgUrl;
        }

    }

    public String getFenCount() {
        return fenCount;
    }

    public void setFenCount(String fenCount) {
        this.fenCount = fenCount;
    }
}
