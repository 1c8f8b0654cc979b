/*
 * Holds one red-packet entry's id, name, two image addresses and a value, all as strings with
 * plain accessors.
 */
package com.ralrinia.doumao.bean;

/**
 * No getter supplies a default, so any field never set stays null; redpackZuan is text and must be
 * parsed before arithmetic, where a null or non-numeric value makes Integer.parseInt throw
 * NumberFormatException.
 */
public class RedPackBean {

    /**
     * redpackId : 3
     * redpackZuan : 2000
     */

    private String redpackId;
    private String redpackName;
    private String redpackImgUrl;
    private String redpackImgDongUrl;
    private String redpackZuan;

    public String getRedpackId() {
        return redpackId;
    }

    public void setRedpackId(String redpackId) {
        this.redpackId = redpackId;
    }

    public String getRedpackName() {
        return redpackName;
    }

    public void setRedpackName(String redpackName) {
        this.redpackName = redpackName;
    }

    public String getRedpackImgUrl() {
        return redpackImgUrl;
    }

    public void setRedpackImgUrl(String redpackImgUrl) {
        this.redpackImgUrl = redpackImgUrl;
    }

    public String getRedpackImgDongUrl() {
        return redpackImgDongUrl;
    }

    public void setRedpackImgDongUrl(String redpackImgDongUrl) {
        this.redpackImgDongUrl = redpackImgDongUrl;
    }

    public String getRedpackZuan() {
        return redpackZuan;
    }

    public void setRedpackZuan(String redpackZuan) {
        this.redpackZuan = redpackZuan;
    }
}
