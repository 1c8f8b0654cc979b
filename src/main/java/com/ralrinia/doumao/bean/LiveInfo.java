/*
 * Holds settings for one live room: string values such as liveRoomId, liveRoomImgUrl, hasFollow,
 * noRule, noRuleContent, intoRoomContent and danmuMoney, the ints isAllowLiaoLevel and guardCount,
 * and three boolean flags. The accessors store and return values unchanged. When never set, int
 * fields read 0, booleans read false and strings read null.
 */
package com.ralrinia.doumao.bean;

public class LiveInfo  {

    /**
     * Unlike the booleans, this int keeps the is prefix in its accessors, getIsAllowLiaoLevel and
     * setIsAllowLiaoLevel.
     */
    private int isAllowLiaoLevel;
    private String hasFollow;
    private String noRule;
    private int guardCount;
    private String noRuleContent;
    private String intoRoomContent;
    private String liveRoomId;
    /**
     * Stored as text, so the price must be parsed before any arithmetic.
     */
    private String danmuMoney;// 弹幕的价格
    private String liveRoomImgUrl;
    /**
     * The three boolean fields start with is, but their accessors drop it, as in isExistRedPackt()
     * and setExistRedPackt. A tool mapping by accessor sees the property existRedPackt, while one
     * mapping by field name sees isExistRedPackt.
     */
    private boolean isExistRedPackt;
    private boolean isTeamPk;
    private boolean isFirstRecharge;

    public boolean isFirstRecharge() {
        return isFirstRecharge;
    }

    public void setFirstRecharge(boolean firstRecharge) {
        isFirstRecharge = firstRecharge;
    }

    public boolean isTeamPk() {
        return isTeamPk;
    }

    public void setTeamPk(boolean teamPk) {
        isTeamPk = teamPk;
    }

    public boolean isExistRedPackt() {
        return isExistRedPackt;
    }

    public void setExistRedPackt(boolean existRedPackt) {
        isExistRedPackt = existRedPackt;
    }

    public String getLiveRoomImgUrl() {
        return liveRoomImgUrl;
    }

    public void setLiveRoomImgUrl(String liveRoomImgUrl) {
        this.liveRoomImgUrl = liveRoomImgUrl;
    }

    public int getIsAllowLiaoLevel() {
        return isAllowLiaoLevel;
    }

    public void setIsAllowLiaoLevel(int isAllowLiaoLevel) {
        this.isAllowLiaoLevel = isAllowLiaoLevel;
    }

    public int getGuardCount() {
        return guardCount;
    }

    public void setGuardCount(int guardCount) {
        this.guardCount = guardCount;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getNoRule() {
        return noRule;
    }

    public void setNoRule(String noRule) {
        this.noRule = noRule;
    }

    public String getNoRuleContent() {
        return noRuleContent;
    }

    public void setNoRuleContent(String noRuleContent) {
        this.noRuleContent = noRuleContent;
    }

    public String getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(String hasFollow) {
        this.hasFollow = hasFollow;
    }

    public String getIntoRoomContent() {
        return intoRoomContent;
    }

    public void setIntoRoomContent(String intoRoomContent) {
        this.intoRoomContent = intoRoomContent;
    }

    public String getDanmuMoney() {
        return danmuMoney;
    }

    public void setDanmuMoney(String danmuMoney) {
        this.danmuMoney = danmuMoney;
    }
}
