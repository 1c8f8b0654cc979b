/*
 * Holds one month-card entry: its image, id, name, price, reward medal, a power value, a daily
 * gift-pack id, unlock and claim flags, an end time and a list of gift-pack items. Every accessor
 * only stores or returns its field, and no getter supplies a default, so values never set read as
 * null. All values, prices and counts included, are strings, so the codes for isOpen and isReceive
 * must be compared as text, for example "1".equals(getIsReceive()) for the claimable case.
 */
package com.ralrinia.doumao.bean;

import java.util.List;

/**
 * Not Serializable and declares no constructor, so it is built with the implicit no-argument
 * constructor and then filled through setters.
 */
public class MouthCardBean {

    /**
     * baseMonthCardId : 52
     * baseMonthCardName : 火骑士
     * baseMonthCardMoney : 158
     * medalBaseId : 182
     * powerValue : 50000
     * giftPackId : 256
     * isOpen : 1
     * monthCardEndTime : 07月04日
     * isReceive : 2
     */


    /**
     * 月卡图片
     */
    private String baseMonthCardImg;

    /**
     * 月卡id
     */
    private String baseMonthCardId;

    /**
     * 月卡名称
     */
    private String baseMonthCardName;

    /**
     * 月卡价格
     */
    private String baseMonthCardMoney;

    /**
     * 奖励勋章id
     */
    private String medalBaseId;

    /**
     * 奖励勋章图片
     */
    private String medalBaseImgUrl;

    /**
     * 豆毛值
     */
    private String powerValue;

    /**
     * 每日礼包id
     */
    private String giftPackId;

    /**
     * 0:未解锁，1：已解锁
     */
    private String isOpen;

    /**
     * 月卡到期时间
     */
    private String monthCardEndTime;

    /**
     * 0:不可领取，1：可领取，2：已领取
     */
    private String isReceive;

    /**
     * awardName : 倾盆大雨
     * awardCount : 300
     * awardType : 3
     */

    private List<GiftPackList> giftPackList;

    public String getBaseMonthCardImg() {
        return baseMonthCardImg;
    }

    public void setBaseMonthCardImg(String baseMonthCardImg) {
        this.baseMonthCardImg = baseMonthCardImg;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setBaseMonthCardId(String baseMonthCardId) {
        this.baseMonthCardId = baseMonthCardId;
    }
    public String getBaseMonthCardId() {
        return baseMonthCardId;
    }

    public void setBaseMonthCardName(String baseMonthCardName) {
        this.baseMonthCardName = baseMonthCardName;
    }
    public String getBaseMonthCardName() {
        return baseMonthCardName;
    }

    public void setBaseMonthCardMoney(String baseMonthCardMoney) {
        this.baseMonthCardMoney = baseMonthCardMoney;
    }
    /**
     * The price is returned as text; a caller needing a number must parse it, and a null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public String getBaseMonthCardMoney() {
        return baseMonthCardMoney;
    }

    public void setMedalBaseId(String medalBaseId) {
        this.medalBaseId = medalBaseId;
    }
    public String getMedalBaseId() {
        return medalBaseId;
    }

    public void setPowerValue(String powerValue) {
        this.powerValue = powerValue;
    }
    public String getPowerValue() {
        return powerValue;
    }

    public void setGiftPackId(String giftPackId) {
        this.giftPackId = giftPackId;
    }
    public String getGiftPackId() {
        return giftPackId;
    }

    public void setMedalBaseImgUrl(String medalBaseImgUrl) {
        this.medalBaseImgUrl = medalBaseImgUrl;
    }
    public String getMedalBaseImgUrl() {
        return medalBaseImgUrl;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
    public String getIsOpen() {
        return isOpen;
    }

    public void setMonthCardEndTime(String monthCardEndTime) {
        this.monthCardEndTime = monthCardEndTime;
    }
    /**
     * Returned exactly as set with no parsing, so the text keeps whatever format the source
     * supplied.
     */
    public String getMonthCardEndTime() {
        return monthCardEndTime;
    }

    public void setGiftPackList(List<GiftPackList> giftPackList) {
        this.giftPackList = giftPackList;
    }
    /**
     * Returns the stored list itself, so changes made through the returned list affect this
     * object; the value is null when no list was set.
     */
    public List<GiftPackList> getGiftPackList() {
        return giftPackList;
    }


    /**
     * Non-static inner class, so each element holds a hidden reference to an enclosing
     * MouthCardBean and cannot be created without one, as in card.new GiftPackList().
     */
    public class GiftPackList {
        /**
         * 奖励名称
         */
        private String awardName;

        /**
         * 奖励图片
         */
        private String awardImg;

        /**
         * 奖励数量
         */
        private String awardCount;

        /**
         * 奖励类型
         */
        private String awardType;

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }
        public String getAwardName() {
            return awardName;
        }

        public void setAwardImg(String awardImg) {
            this.awardImg = awardImg;
        }
        public String getAwardImg() {
            return awardImg;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }
        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }
        /**
         * awardType and awardCount are strings like the rest, so branching on the type or summing
         * counts needs parsing first.
         */
        public String getAwardType() {
            return awardType;
        }
    }
}
