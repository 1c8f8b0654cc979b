/*
 * Holds one family summary: id, name and image, a pai name and pai image, a user name, a
 * description and a user count. All are strings, with plain accessors and no defaults, so any
 * unset field reads null.
 */
package com.ralrinia.doumao.bean;

public class FamilyBean {

    private String familyId;
    private String familyName;
    private String familyImgUrl;
    private String familyPaiName;
    private String familyPaiImgUrl;
    private String userName;
    private String familyDesc;
    /**
     * This is a String, not a number, so sorting or summing by it needs parsing first. An unset
     * value is null rather than 0.
     */
    private String userCount;

    public String getFamilyPaiName() {
        return familyPaiName;
    }

    public void setFamilyPaiName(String familyPaiName) {
        this.familyPaiName = familyPaiName;
    }

    public String getFamilyImgUrl() {
        return familyImgUrl;
    }

    public void setFamilyImgUrl(String familyImgUrl) {
        this.familyImgUrl = familyImgUrl;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyPaiImgUrl() {
        return familyPaiImgUrl;
    }

    public void setFamilyPaiImgUrl(String familyPaiImgUrl) {
        this.familyPaiImgUrl = familyPaiImgUrl;
    }

    public String getFamilyDesc() {
        return familyDesc;
    }

    public void setFamilyDesc(String familyDesc) {
        this.familyDesc = familyDesc;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
