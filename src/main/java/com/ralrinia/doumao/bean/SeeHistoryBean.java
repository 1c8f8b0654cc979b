/*
 * Holds one viewing-history row for a user and live room, with every value stored as a string.
 * Only getAnchorSign adds logic: it substitutes a fixed placeholder text when the sign is empty.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

public class SeeHistoryBean {

    private String userId;
    private String userName;
    private String anchorSign;
    private String liveRoomId;
    private String liveRoomImgUrl;
    private String isZhibo;
    private String isFollow;
    private String lastSeeTime;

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

    public String getAnchorSign() {
        // StringUtils.isEmpty treats both null and a zero-length string as empty, so either case
        // gets the placeholder.
        if (StringUtils.isEmpty(anchorSign)) {
            // Writes the placeholder back into the field, so after the first call the object no
            // longer holds the empty value; a later setAnchorSign can still replace it.
            anchorSign = "该主人很懒什么都没留下..";
        }
        return anchorSign;
    }

    public void setAnchorSign(String anchorSign) {
        this.anchorSign = anchorSign;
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

    public String getIsZhibo() {
        return isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getLastSeeTime() {
        return lastSeeTime;
    }

    public void setLastSeeTime(String lastSeeTime) {
        this.lastSeeTime = lastSeeTime;
    }
}
