/*
 * Holds one family's ranking row with plain string accessors, except two getters that fill in
 * missing values.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

public class RankFamilyBean {

    /**
     * familyId : 10
     * familyName : 汀州市
     * familyPaiName : 无敌家族
     * familyGongXian : 69314
     * familyDesc
     * gap
     *
     */

    private String familyId;
    private String familyName;
    private String familyImgUrl;
    private String familyPaiName;
    private String familyPaiImgUrl;
    private String familyGongXian;
    private String familyDesc;
    private String gap;

    /**
     * A null description is replaced by "" and stored, so it is never null after the first read; a
     * zero-length string set explicitly stays as is.
     */
    public String getFamilyDesc() {
        if (familyDesc==null) {
            familyDesc="";
        }
        return familyDesc;
    }

    public void setFamilyDesc(String familyDesc) {
        this.familyDesc = familyDesc;
    }

    /**
     * Returns "0" for a null or zero-length gap without changing the field, so the stored value
     * stays empty while every read shows "0"; gap "" reads as "0", gap "150" reads as "150".
     */
    public String getGap() {
        return StringUtils.isEmpty(gap)?"0":gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getFamilyPaiName() {
        return familyPaiName;
    }

    public void setFamilyPaiName(String familyPaiName) {
        this.familyPaiName = familyPaiName;
    }

    /**
     * familyGongXian is text with no default, so it may be null and needs parsing before any
     * numeric comparison.
     */
    public String getFamilyGongXian() {
        return familyGongXian;
    }

    public void setFamilyGongXian(String familyGongXian) {
        this.familyGongXian = familyGongXian;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyImgUrl() {
        return familyImgUrl;
    }

    public void setFamilyImgUrl(String familyImgUrl) {
        this.familyImgUrl = familyImgUrl;
    }

    public String getFamilyPaiImgUrl() {
        return familyPaiImgUrl;
    }

    public void setFamilyPaiImgUrl(String familyPaiImgUrl) {
        this.familyPaiImgUrl = familyPaiImgUrl;
    }
}
