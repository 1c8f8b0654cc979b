/*
 * Holds one record of a user's anchor details: ids, name, sign, grade count, a nested Level
 * record, room image and status, and user image. Two getters add defaults through
 * StringUtils.isEmpty, which treats null and zero-length strings alike. All other accessors pass
 * their field straight through. The nested Level is an inner class with five string fields and
 * plain accessors.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

public class GMGuard {

    private String guanUserId;
    private String lastTime;
    private String userName;
    private String anchorSign;
    private String anchorGradeCount;
    /**
     * GMGuard.Level names the same inner class as Level below, so this field holds an instance
     * tied to some GMGuard.
     */
    private GMGuard.Level anchorLevelInfo;
    private String liveRoomImgUrl;
    private String liveRoomStatus;
    private String userImg;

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

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAnchorSign() {
        // The fallback is not stored. The field stays null or empty, and each call returns the
        // same fixed placeholder message, so a direct field read and this getter can differ.
        if (StringUtils.isEmpty(anchorSign)) {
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

    public GMGuard.Level getAnchorLevelInfo() {
        return anchorLevelInfo;
    }

    public void setAnchorLevelInfo(GMGuard.Level anchorLevelInfo) {
        this.anchorLevelInfo = anchorLevelInfo;
    }

    public String getLiveRoomImgUrl() {
        return liveRoomImgUrl;
    }

    public void setLiveRoomImgUrl(String liveRoomImgUrl) {
        this.liveRoomImgUrl = liveRoomImgUrl;
    }

    public String getLiveRoomStatus() {
        // Maps null or empty to an empty string, so callers can use equals or length without a
        // null check. The field itself is left unchanged.
        if (StringUtils.isEmpty(liveRoomStatus)) {
            return "";
        }
        return liveRoomStatus;
    }

    public void setLiveRoomStatus(String liveRoomStatus) {
        this.liveRoomStatus = liveRoomStatus;
    }

    /**
     * This class is declared non-static, so each Level holds a reference to an enclosing GMGuard.
     * Creating one needs an outer instance, as in outer.new Level(), and a plain new Level() works
     * only inside GMGuard's own instance code.
     */
    public class Level {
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
