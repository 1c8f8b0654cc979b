/*
 * Holds one VIP price option as String fields with setters and getters and no logic. Every getter
 * returns its field exactly as set, null included.
 */
package com.ralrinia.doumao.bean;

public class VipBean {
    private String vipBaseMoneyKey;   //VIP等级ID
    private String vipBaseDanWei;     //单位 次，个月，年，天，小时，分钟
    private String vipBaseMoneyMoney; //当前价格
    /**
     * Kept next to vipBaseMoneyMoney as a separate String. Nothing here relates the two values or
     * converts either one to a number.
     */
    private String vipBaseMoneyLastMoney;
    private String vipBaseMoneyType;
    /**
     * Stored as text like every other field, so a caller that combines it with vipBaseDanWei must
     * parse it first.
     */
    private String vipBaseMoneyNum;
    private String vipBaseTui;
    private String vipBaseYouXiao;
    public void setVipBaseMoneyMoney(String vipBaseMoneyMoney) {
        this.vipBaseMoneyMoney = vipBaseMoneyMoney;
    }
    public void setVipBaseMoneyLastMoney(String vipBaseMoneyLastMoney) {
        this.vipBaseMoneyLastMoney = vipBaseMoneyLastMoney;
    }
    public void setVipBaseDanWei(String vipBaseDanWei) {
        this.vipBaseDanWei = vipBaseDanWei;
    }
    public void setVipBaseMoneyKey(String vipBaseMoneyKey) {
        this.vipBaseMoneyKey = vipBaseMoneyKey;
    }
    public void setVipBaseMoneyType(String vipBaseMoneyType) {
        this.vipBaseMoneyType = vipBaseMoneyType;
    }
    public void setVipBaseMoneyNum(String vipBaseMoneyNum) {
        this.vipBaseMoneyNum = vipBaseMoneyNum;
    }
    public void setVipBaseTui(String vipBaseTui) {
        this.vipBaseTui = vipBaseTui;
    }
    public void setVipBaseYouXiao(String vipBaseYouXiao) {
        this.vipBaseYouXiao = vipBaseYouXiao;
    }
    public String getVipBaseMoneyMoney() {
        return vipBaseMoneyMoney;
    }
    public String getVipBaseMoneyLastMoney() {
        return vipBaseMoneyLastMoney;
    }
    public String getVipBaseDanWei() {
        return vipBaseDanWei;
    }
    public String getVipBaseMoneyKey() {
        return vipBaseMoneyKey;
    }
    public String getVipBaseMoneyType() {
        return vipBaseMoneyType;
    }
    public String getVipBaseMoneyNum() {
        return vipBaseMoneyNum;
    }
    public String getVipBaseTui() {
        return vipBaseTui;
    }
    public String getVipBaseYouXiao() {
        return vipBaseYouXiao;
    }
}
