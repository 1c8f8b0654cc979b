/*
 * Describes one wallet charge option: an id, an int chargeMoney, two String counts, and a gift
 * pack id with its list of GiftPackListBean entries. The accessors pass values through unchanged.
 */
package com.ralrinia.doumao.bean;

import java.util.List;

public class WalletBean {

    private String chargeBaseId;
    /**
     * The only int field, so it reads 0 instead of null when never set. WalletListBean keeps its
     * chargeMoney as a String instead.
     */
    private int chargeMoney;
    private String hasZuanCount;
    private String iosZuanCount;
    private String giftPackId;
    private List<GiftPackListBean> giftPackList;

    public String getChargeBaseId() {
        return chargeBaseId;
    }

    public void setChargeBaseId(String chargeBaseId) {
        this.chargeBaseId = chargeBaseId;
    }

    public int getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getHasZuanCount() {
        return hasZuanCount;
    }

    public void setHasZuanCount(String hasZuanCount) {
        this.hasZuanCount = hasZuanCount;
    }

    public String getIosZuanCount() {
        return iosZuanCount;
    }

    public void setIosZuanCount(String iosZuanCount) {
        this.iosZuanCount = iosZuanCount;
    }

    public String getGiftPackId() {
        return giftPackId;
    }

    public void setGiftPackId(String giftPackId) {
        this.giftPackId = giftPackId;
    }

    /**
     * Returns the list itself, which is null when never set. There is no empty-list fallback like
     * the one in UserPic.getMedalBaseIds.
     */
    public List<GiftPackListBean> getGiftPackList() {
        return giftPackList;
    }

    public void setGiftPackList(List<GiftPackListBean> giftPackList) {
        this.giftPackList = giftPackList;
    }

    /**
     * Static nested class, so entries can be created without a WalletBean instance. awardCount is
     * text, not a number.
     */
    public static class GiftPackListBean {

        private String awardName;
        private String awardImg;
        private String awardCount;

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public String getAwardImg() {
            return awardImg;
        }

        public void setAwardImg(String awardImg) {
            this.awardImg = awardImg;
        }

        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }
    }
}
