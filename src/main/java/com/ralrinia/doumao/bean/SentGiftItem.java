/*
 * Holds one sent-gift record: gift name, image, count, creation time, anchor name and
 * giftZuanCount, all as strings with plain getters and setters.
 */
package com.ralrinia.doumao.bean;

public class SentGiftItem {

    private String giftName;
    private String giftImgUrl;
    /**
     * The count is text, not a number; callers that sum or compare counts must parse it and handle
     * null.
     */
    private String giftCount;
    /**
     * The time is kept as the raw string given to the setter; no format is imposed here.
     */
    private String createTime;
    private String anchorName;
    private String giftZuanCount;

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
