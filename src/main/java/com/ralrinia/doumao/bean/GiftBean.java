/*
 * Describes one gift with string fields for ids, names, image links, counts and mark text, plus an
 * int giftMark. Four getters apply defaults, and the rest return their fields as stored.
 * getGiftLei and getGiftCount turn null into an empty string and write it back into the field.
 * getGiftZuan and getCanSong instead return "0" and "1" for null or empty values without touching
 * the field. Because of that difference, an empty giftZuan reads as "0" but an empty giftCount
 * reads as "".
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

public class GiftBean  {
    private String giftId;
    private String giftName;
    private String giftImgUrl;
    private String giftImgDongUrl;
    private String giftLeiImgUrl;
    private String giftZuan;
    private String giftCount;
    private String giftLei;
    private String giftContent;
    private String giftBagId;
    /**
     * This is an int, so an unset giftMark reads as 0 rather than null; unlike the string fields,
     * it cannot signal absence.
     */
    private int giftMark;
    private String giftMarkContent;
    private String giftMarkValue;
    private String giftMarkImgUrl;
    private String canSong;

    public String getGiftLei() {
        // Only null is replaced, and an existing empty string passes through. The getter stores
        // the replacement, so after the first call the field holds "" until setGiftLei(null) is
        // called again.
        if (giftLei == null) giftLei = "";
        return giftLei;
    }

    public void setGiftLei(String giftLei) {
        this.giftLei = giftLei;
    }

    public String getGiftMarkContent() {
        return giftMarkContent;
    }

    public void setGiftMarkContent(String giftMarkContent) {
        this.giftMarkContent = giftMarkContent;
    }

    public int getGiftMark() {
        return giftMark;
    }

    public void setGiftMark(int giftMark) {
        this.giftMark = giftMark;
    }

    public String getGiftMarkValue() {
        return giftMarkValue;
    }

    public void setGiftMarkValue(String giftMarkValue) {
        this.giftMarkValue = giftMarkValue;
    }

    public String getGiftMarkImgUrl() {
        return giftMarkImgUrl;
    }

    public void setGiftMarkImgUrl(String giftMarkImgUrl) {
        this.giftMarkImgUrl = giftMarkImgUrl;
    }

    public String getGiftBagId() {
        return giftBagId;
    }

    public void setGiftBagId(String giftBagId) {
        this.giftBagId = giftBagId;
    }

    public String getGiftCount() {
        if(giftCount==null){
            giftCount="";
        }
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftLeiImgUrl() {
        return giftLeiImgUrl;
    }

    public void setGiftLeiImgUrl(String giftLeiImgUrl) {
        this.giftLeiImgUrl = giftLeiImgUrl;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getGiftImgDongUrl() {
        return giftImgDongUrl;
    }

    public void setGiftImgDongUrl(String giftImgDongUrl) {
        this.giftImgDongUrl = giftImgDongUrl;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftZuan() {
        // Example: a giftZuan of null or "" returns "0", while "12" returns "12"; in both cases
        // the field itself stays as it was.
        if(StringUtils.isEmpty(giftZuan)){
            return "0";
        }
        return giftZuan;
    }

    public void setGiftZuan(String giftZuan) {
        this.giftZuan = giftZuan;
    }

    public String getCanSong() {
        // Same rule as getGiftZuan but with "1" as the fallback, so a gift whose canSong was never
        // set reads as "1".
        if(StringUtils.isEmpty(canSong)){
            return "1";
        }
        return canSong;
    }

    public void setCanSong(String canSong) {
        this.canSong = canSong;
    }
}
