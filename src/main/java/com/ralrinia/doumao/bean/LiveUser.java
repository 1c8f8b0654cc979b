/*
 * Holds one anchor's live-room profile as a Serializable bean: identity, stream addresses, family
 * membership, ranking and a nested level object. Almost every accessor only stores or returns its
 * field, so values leave exactly as they were set. Three getters differ: they replace a missing
 * value and write the replacement back into the field, so reading those properties changes the
 * object's state. Most values, counts and flags included, are strings, so callers must parse them
 * before doing arithmetic or numeric comparisons.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

/**
 * Implements Serializable, so every non-transient field must itself be serializable for Java
 * serialization to succeed; the nested AnchorLevel meets this by implementing the interface as
 * well.
 */
public class LiveUser implements Serializable {

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户头像
     */
    private  String userImg;

    private String liveSee;

    /**
     * 总打赏票
     */
    private String totalUserPiao;

    private String wyyChroomId;

    /**
     直播状态
     */
    private String isZhibo;

    /**
     * 主播标签
     */
    private String anchorSign;

    /**
     * 直播流地址
     */
    private String liveRtmpUrl;

    /**
     * 主播id
     */
    private String userId;

    /**
     * 是否开通总榜
     */
    private String openZongBang;

    /**
     * 是否pk屏蔽
     */
    private int isPkBlock;

    /**
     * 推流地
     */
    private String livePushUrl;

    /**
     *最后一次直播结束时间
     */
    private  String lastLiveEndTime;

    /**
     * 直播图片
     */
    private String liveRoomImgUrl;

    /**
     * 家族ID
     */
    private String familyId;

    /**
     * 家族名称
     */
    private String familyName;

    /**
     * 家族牌子
     */
    private String familyPaiName;

    /**
     * 直播间背景图
     */
    private String bgUrl;

    /**
     * 小时排名
     */
    private String hourRanking;

    /**
     * 房间ID
     */
    private String streamId;

    /**
     * 主播等级
     */
    private AnchorLevel anchorLevel;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyPaiName() {
        return familyPaiName;
    }

    public void setFamilyPaiName(String familyPaiName) {
        this.familyPaiName = familyPaiName;
    }

    /**
     * When hourRanking is null or zero-length, the getter stores "未上榜" in the field before
     * returning it, so the placeholder sticks: later reads and serialization see that text, not
     * the original empty value. A non-empty ranking such as "3" is returned unchanged.
     */
    public String getHourRanking() {
        if (StringUtils.isEmpty(hourRanking)) {
            hourRanking="未上榜";
        }
        return hourRanking;
    }

    public void setHourRanking(String hourRanking) {
        this.hourRanking = hourRanking;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * Returns the userSig field declared just below; Java fields may be declared after the methods
     * that use them, so the placement has no effect.
     */
    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /**
     * 腾讯服务签名
     */
    private  String userSig;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public AnchorLevel getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(AnchorLevel anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public String getLiveRoomImgUrl() {
        return liveRoomImgUrl;
    }

    public void setLiveRoomImgUrl(String liveRoomImgUrl) {
        this.liveRoomImgUrl = liveRoomImgUrl;
    }

    public  String getLastLiveEndTime() {
        return lastLiveEndTime;
    }

    public void setLastLiveEndTime(String lastLiveEndTime) {
        this.lastLiveEndTime = lastLiveEndTime;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    /**
     * isPkBlock is a primitive int, so an object that was never given a value reports 0 rather
     * than null.
     */
    public int getIsPkBlock() {
        return isPkBlock;
    }

    public void setIsPkBlock(int isPkBlock) {
        this.isPkBlock = isPkBlock;
    }

    /**
     * A null value is replaced with an empty string and written back, so callers can call equals
     * or length on the result without a null check; an empty string set explicitly is kept as is.
     */
    public String getOpenZongBang() {
        if (openZongBang==null) {
            openZongBang="";
        }
        return openZongBang;
    }

    public void setOpenZongBang(String openZongBang) {
        this.openZongBang = openZongBang;
    }

    /**
     * Same null-to-empty rule as getOpenZongBang: a missing id becomes "" and stays that way in
     * the field, so code comparing ids sees an empty string rather than null.
     */
    public String getUserId() {
        if (userId==null) {
            userId="";
        }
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

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getLiveSee() {
        return liveSee;
    }

    public void setLiveSee(String liveSee) {
        this.liveSee = liveSee;
    }

    public String getTotalUserPiao() {
        return totalUserPiao;
    }

    public void setTotalUserPiao(String totalUserPiao) {
        this.totalUserPiao = totalUserPiao;
    }

    public String getWyyChroomId() {
        return wyyChroomId;
    }

    public void setWyyChroomId(String wyyChroomId) {
        this.wyyChroomId = wyyChroomId;
    }

    public String getIsZhibo() {
        return isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }

    public String getAnchorSign() {
        return anchorSign;
    }

    public void setAnchorSign(String anchorSign) {
        this.anchorSign = anchorSign;
    }

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public void setLiveRtmpUrl(String liveRtmpUrl) {
        this.liveRtmpUrl = liveRtmpUrl;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * A non-static inner class, so each AnchorLevel holds a hidden reference to the LiveUser that
     * created it, and Java serialization writes that enclosing object along with it. A new
     * instance needs an enclosing LiveUser, as in user.new AnchorLevel().
     */
    public class AnchorLevel implements Serializable{

        /**
         * anchorLevelName : 夜幕天使
         * anchorLevelColor : #926AFD
         * anchorLevelId : 8
         * anchorLevel : 1000
         */

        private String anchorLevelName;

        /**
         * All level fields, including the numeric-looking level value and id, are strings with
         * plain accessors and no defaults, so any value never set stays null.
         */
        private String anchorLevelColor;
        private String anchorLevelImgUrl;
        private String anchorLevel;
        private String anchorLevelId;

        public void setAnchorLevelName(String anchorLevelName) {
            this.anchorLevelName = anchorLevelName;
        }

        public void setAnchorLevelColor(String anchorLevelColor) {
            this.anchorLevelColor = anchorLevelColor;
        }

        public void setAnchorLevelImgUrl(String anchorLevelImgUrl) {
            this.anchorLevelImgUrl = anchorLevelImgUrl;
        }

        public void setAnchorLevel(String anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public void setAnchorLevelId(String anchorLevelId) {
            this.anchorLevelId = anchorLevelId;
        }

        public String getAnchorLevelName() {
            return anchorLevelName;
        }

        public String getAnchorLevelColor() {
            return anchorLevelColor;
        }

        public String getAnchorLevelImgUrl() {
            return anchorLevelImgUrl;
        }

        public String getAnchorLevel() {
            return anchorLevel;
        }

        public String getAnchorLevelId() {
            return anchorLevelId;
        }
    }
}
