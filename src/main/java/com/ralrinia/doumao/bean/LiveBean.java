/*
 * Holds the fields of one live entry as strings: userId, userName, userCity, liveRoomId,
 * liveRoomImgUrl, liveRtmpUrl, liveSee, liveHotValue, distance, anchorLevelId, userBiaoQian,
 * userDownBiaoQian, liveRightTopPic and isZhibo. Every getter returns its field unchanged and
 * every setter overwrites it. Unset values therefore stay null, and nothing here validates, trims
 * or converts them.
 */
package com.ralrinia.doumao.bean;

public class LiveBean {


    private String userDownBiaoQian;
    private String liveHotValue;
    private String liveRightTopPic;
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed stream address before
     * it is handed on.
     */
    private String liveRtmpUrl;
    private String anchorLevelId;
    /**
     * distance is stored as text, so its unit and formatting are whatever the setter was given.
     */
    private String distance;
    private String userId;
    private String userName;
    private String userCity;
    private String liveRoomId;
    private String liveRoomImgUrl;
    private String liveSee;
    private String userBiaoQian;
    /**
     * isZhibo is a String, not a boolean, so callers must compare its text. Its getter is
     * getIsZhibo, which keeps the is prefix in the property name.
     */
    private String isZhibo;

    public String getUserDownBiaoQian() {
        return userDownBiaoQian;
    }

    public void setUserDownBiaoQian(String userDownBiaoQian) {
        this.userDownBiaoQian = userDownBiaoQian;
    }

    public String getLiveHotValue() {
        return liveHotValue;
    }

    public void setLiveHotValue(String liveHotValue) {
        this.liveHotValue = liveHotValue;
    }

    public String getLiveRightTopPic() {
        return liveRightTopPic;
    }

    public void setLiveRightTopPic(String liveRightTopPic) {
        this.liveRightTopPic = liveRightTopPic;
    }

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public void setLiveRtmpUrl(String liveRtmpUrl) {
        this.liveRtmpUrl = liveRtmpUrl;
    }

    public String getAnchorLevelId() {
        return anchorLevelId;
    }

    public void setAnchorLevelId(String anchorLevelId) {
        this.anchorLevelId = anchorLevelId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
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

    public String getLiveSee() {
        return liveSee;
    }

    public void setLiveSee(String liveSee) {
        this.liveSee = liveSee;
    }

    public String getUserBiaoQian() {
        return userBiaoQian;
    }

    public void setUserBiaoQian(String userBiaoQian) {
        this.userBiaoQian = userBiaoQian;
    }

    public String getIsZhibo() {
        return isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }
}
