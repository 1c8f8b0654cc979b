/*
 * Describes one medal item: its id, name, content text, two image strings, two time strings and
 * two int flags. The accessors read or write fields directly, with no checks or defaults. The
 * accessors for medalSongTime sit between field declarations, which has no effect in Java.
 */
package com.ralrinia.doumao.bean;

public class EquipMedal {

    private String medalBaseId;
    private String medalBaseName;
    private String medalBaseImgUrl;
    private String medalBaseContent;
    private String medalEndTime;
    private String medalSongTime;

    public String getMedalSongTime() {
        return medalSongTime;
    }

    public void setMedalSongTime(String medalSongTime) {
        this.medalSongTime = medalSongTime;
    }

    /**
     * Unlike the String isUsed in EquipCar and EquipNum, this one is an int, so it reads 0 when
     * never set rather than null.
     */
    private int isUsed;
    private String medalBaseImgNoUrl;
    /**
     * As an int, an unset value reads 0, the same as the not-worn case. Callers cannot tell "never
     * set" apart from 0.
     */
    private int hasThis;//1带了0没带

    public String getMedalBaseId() {
        return medalBaseId;
    }

    public void setMedalBaseId(String medalBaseId) {
        this.medalBaseId = medalBaseId;
    }

    public String getMedalBaseName() {
        return medalBaseName;
    }

    public void setMedalBaseName(String medalBaseName) {
        this.medalBaseName = medalBaseName;
    }

    public String getMedalBaseImgUrl() {
        return medalBaseImgUrl;
    }

    public void setMedalBaseImgUrl(String medalBaseImgUrl) {
        this.medalBaseImgUrl = medalBaseImgUrl;
    }

    public String getMedalBaseContent() {
        return medalBaseContent;
    }

    public void setMedalBaseContent(String medalBaseContent) {
        this.medalBaseContent = medalBaseContent;
    }

    public String getMedalEndTime() {
        return medalEndTime;
    }

    public void setMedalEndTime(String medalEndTime) {
        this.medalEndTime = medalEndTime;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public String getMedalBaseImgNoUrl() {
        return medalBaseImgNoUrl;
    }

    public void setMedalBaseImgNoUrl(String medalBaseImgNoUrl) {
        this.medalBaseImgNoUrl = medalBaseImgNoUrl;
    }

    public int getHasThis() {
        return hasThis;
    }

    public void setHasThis(int hasThis) {
        this.hasThis = hasThis;
    }
}
