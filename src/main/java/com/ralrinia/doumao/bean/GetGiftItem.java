/*
 * Holds one gift record as six strings: anchorName, createTime, giftCount, giftZuanCount,
 * giftImgUrl and giftName. The accessors neither default nor validate, so a value that was never
 * set comes back null.
 */
package com.ralrinia.doumao.bean;

public class GetGiftItem {
    private String anchorName;
    /**
     * createTime is kept as raw text, so turning it into a date is left to whoever reads it.
     */
    private String createTime;
    private String giftCount;
    private String giftZuanCount;
    private String giftImgUrl;
    private String giftName;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getGiftZuanCount() {
        return giftZuanCount;
    }

    public void setGiftZuanCount(String giftZuanCount) {
        this.giftZuanCount = giftZuanCount;
    }
}
