/*
 * Holds one anchor's profile values as strings, plus a nested Level holder for level details, each
 * exposed through a plain getter and setter pair. Only getAnchorSign changes what it returns: a
 * null or empty sign is swapped for a fixed Chinese placeholder sentence, and the stored field is
 * left as it was. Counts such as followCount and fenCount are kept as text, so any number parsing
 * or formatting falls to callers.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

public class GMManger {
    private String userImg;
    private String guanUserId;
    private String userName;
    private String anchorSign;
    private String anchorGradeCount;
    /**
     * May be null when never set, because no default Level is created, so callers must check it
     * before reading its fields.
     */
    private Level anchorLevelInfo;
    private String liveRoomImgUrl;
    private String liveRoomStatus;
    private String followCount;
    private String fenCount;

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getGuanUserId() {
        return guanUserId;
    }

    public void setGuanUserId(String guanUserId) {
        this.guanUserId = guanUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAnchorSign() {
        // StringUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // yields the placeholder. A sign made only of spaces is not empty and is returned as is.
        // The field is not overwritten, so a later setAnchorSign still takes effect.
        if(StringUtils.isEmpty(anchorSign)){
            return "该主人很懒，什么都没留下！";
        }
        return anchorSign;
    }

    public void setAnchorSign(String anchorSign) {
        this.anchorSign = anchorSign;
    }

    public String getAnchorGradeCount() {
        return anchorGradeCount;
    }

    public void setAnchorGradeCount(String anchorGradeCount) {
        this.anchorGradeCount = anchorGradeCount;
    }

    public Level getAnchorLevelInfo() {
        return anchorLevelInfo;
    }

    public void setAnchorLevelInfo(Level anchorLevelInfo) {
        this.anchorLevelInfo = anchorLevelInfo;
    }

    public String getLiveRoomImgUrl() {
        return liveRoomImgUrl;
    }

    public void setLiveRoomImgUrl(String liveRoomImgUrl) {
        this.liveRoomImgUrl = liveRoomImgUrl;
    }

    public String getLiveRoomStatus() {
        return liveRoomStatus;
    }

    public void setLiveRoomStatus(String liveRoomStatus) {
        this.liveRoomStatus = liveRoomStatus;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFenCount() {
        return fenCount;
    }

    public void setFenCount(String fenCount) {
        this.fenCount = fenCount;
    }

    /**
     * Every level value here is a string, including anchorLevel and anchorLevelId, so comparing or
     * ordering levels needs explicit parsing by the caller.
     */
    public static class Level{
        private String anchorLevel;
        private String anchorLevelId;
        private String anchorLevelColor;
        private String anchorLevelName;
        private String anchorLevelImgUrl;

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
}
