/*
 * Serializable holder for a user's display attributes (nobility, level, family, guard and medal
 * ids and similar flags). All fields are Strings except the List of medal ids. BaseInfo in
 * UserInfo carries one as _signList. The getters treat missing values in different ways: some
 * return the raw field, some return "" for null or empty, getAnchorLevelId writes "" back into the
 * field, and getMedalBaseIds hands out a new empty list when the field is null.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPic implements Serializable {

    private String nobilityBaseId;
    private String bubbleBaseImgUrl;
    private String vipBaseId;
    private String userLevelId;
    private String isFans;
    private String fansPic;
    private String nobilityBaseName;
    private String nobilityBaseLabelImgUrl;
    private String isYin;
    private String isWxGuan;
    private String familyId;
    private String familyPaiName;
    private String liangNumber;
    private String isSuper;
    private String isGuan;
    private String guardBaseId;
    // 入场背景
    private String joinBgPic;
    // 守护勋章ids
    private List<String> medalBaseIds;
    // 主播等级
    private String anchorLevelId;
    // 星座ID
    private String constarId;

    public String getJoinBgPic() {
        return joinBgPic;
    }

    public void setJoinBgPic(String joinBgPic) {
        this.joinBgPic = joinBgPic;
    }

    public void setIsWxGuan(String isWxGuan) {
        this.isWxGuan = isWxGuan;
    }

    public String getIsWxGuan() {
        return isWxGuan;
    }

    public String getConstarId() {
        return constarId;
    }

    public void setConstarId(String constarId) {
        this.constarId = constarId;
    }

    /**
     * Only null is turned into ""; the field itself is not changed.
     */
    public String getNobilityBaseName() {
        return nobilityBaseName==null?"":nobilityBaseName;
    }

    public void setNobilityBaseName(String nobilityBaseName) {
        this.nobilityBaseName = nobilityBaseName;
    }

    public String getBubbleBaseImgUrl() {
        return bubbleBaseImgUrl;
    }

    public void setBubbleBaseImgUrl(String bubbleBaseImgUrl) {
        this.bubbleBaseImgUrl = bubbleBaseImgUrl;
    }

    public String getNobilityBaseId() {
        return nobilityBaseId;
    }

    public void setNobilityBaseId(String nobilityBaseId) {
        this.nobilityBaseId = nobilityBaseId;
    }

    public String getNobilityBaseLabelImgUrl() {
        return nobilityBaseLabelImgUrl;
    }

    public void setNobilityBaseLabelImgUrl(String nobilityBaseLabelImgUrl) {
        this.nobilityBaseLabelImgUrl = nobilityBaseLabelImgUrl;
    }

    public String getFansPic() {
        return fansPic;
    }

    public void setFansPic(String fansPic) {
        this.fansPic = fansPic;
    }

    public String getIsFans() {
        return isFans;
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    /**
     * Returns "" for null or empty without storing it, so the field can stay null. getIsYin and
     * getIsGuan follow the same rule.
     */
    public String getIsSuper() {
        if (StringUtils.isEmpty(isSuper)) return "";
        return isSuper;
    }

    /**
     * Unlike the other defaulting getters in this class, this one writes "" into the field when it
     * is null. Reading it therefore changes the object, and later checks of the field see ""
     * instead of null.
     */
    public String getAnchorLevelId() {
        if (anchorLevelId == null) anchorLevelId = "";
        return anchorLevelId;
    }

    public void setAnchorLevelId(String anchorLevelId) {
        this.anchorLevelId = anchorLevelId;
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    public String getUserLevelId() {
        return userLevelId;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public String getIsYin() {
        if (StringUtils.isEmpty(isYin))
            return "";
        return isYin;
    }

    public void setIsYin(String isYin) {
        this.isYin = isYin;
    }

    public String getVipBaseId() {
        return vipBaseId;
    }

    public void setVipBaseId(String vipBaseId) {
        this.vipBaseId = vipBaseId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyPaiName() {
        return familyPaiName;
    }

    public void setFamilyPaiName(String familyPaiName) {
        this.familyPaiName = familyPaiName;
    }

    public String getLiangNumber() {
        return liangNumber;
    }

    public void setLiangNumber(String liangNumber) {
        this.liangNumber = liangNumber;
    }

    public String getGuardBaseId() {
        return guardBaseId;
    }

    public void setGuardBaseId(String guardBaseId) {
        this.guardBaseId = guardBaseId;
    }

    public String getIsGuan() {
        if (StringUtils.isEmpty(isGuan))
            return "";
        return isGuan;
    }

    public void setIsGuan(String isGuan) {
        this.isGuan = isGuan;
    }

    /**
     * When the field is null, each call returns a new empty ArrayList that is not stored, so ids
     * added to it are lost; in that case ids reach the object only through setMedalBaseIds. When
     * the field is set, the stored list itself is returned, and changes made to it do affect this
     * object.
     */
    public List<String> getMedalBaseIds() {
        return medalBaseIds==null?new ArrayList<>():medalBaseIds;
    }

    public void setMedalBaseIds(List<String> medalBaseIds) {
        this.medalBaseIds = medalBaseIds;
    }
}
