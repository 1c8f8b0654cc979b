/*
 * Holds one record of ranking figures: family and personal totals and ranks, a stage number and
 * name, a type code and a knockout flag. Three values are ints and the rest are Strings. No getter
 * converts or defaults anything.
 */
package com.ralrinia.doumao.bean;

public class YearActData {

    private String familyPaiName;
    /**
     * Kept as a String. Nothing here parses it or fixes its unit.
     */
    private String lastTimeStamp;
    //积分榜数据
    private String jbpAllMoney;


    /**
     * As an int it reads 0 when never set, which is outside both listed codes, so code branching
     * on it can meet a third value.
     */
    private int nianMainType;//"1周星达人 2最受欢迎人气榜"
    /**
     * The numbered stage is stored separately from saiDuanName. Each is set on its own, and
     * nothing here keeps the two in step.
     */
    private int saiDuan;//赛段
    private String saiDuanName;

    /**
     * Also 0 when never set, which is neither the 1 nor the 2 code.
     */
    private int isTaotai;//是否是淘汰赛 1=否  2=是

    private String nianFamilyTotalMoney;//家族总钻石数

    private String chaShangCount;//差赏

    private String typeName;

    private String nianUserTotalMoney;//个人总钻石数
    /**
     * Ranks are Strings, so comparing them as text puts "10" before "9". Parse them before
     * sorting.
     */
    private String nianUserMingCi;//个人魅力名次

    private String nianFamilyMingCi;//家族名次
    public String getFamilyPaiName() {
        return familyPaiName;
    }

    public void setFamilyPaiName(String familyPaiName) {
        this.familyPaiName = familyPaiName;
    }

    public int getNianMainType() {
        return nianMainType;
    }

    public void setNianMainType(int nianMainType) {
        this.nianMainType = nianMainType;
    }

    public int getSaiDuan() {
        return saiDuan;
    }

    public void setSaiDuan(int saiDuan) {
        this.saiDuan = saiDuan;
    }

    public String getSaiDuanName() {
        return saiDuanName;
    }

    public void setSaiDuanName(String saiDuanName) {
        this.saiDuanName = saiDuanName;
    }

    public int getIsTaotai() {
        return isTaotai;
    }

    public void setIsTaotai(int isTaotai) {
        this.isTaotai = isTaotai;
    }

    public String getNianFamilyTotalMoney() {
        return nianFamilyTotalMoney;
    }

    public void setNianFamilyTotalMoney(String nianFamilyTotalMoney) {
        this.nianFamilyTotalMoney = nianFamilyTotalMoney;
    }

    public String getChaShangCount() {
        return chaShangCount;
    }

    public void setChaShangCount(String chaShangCount) {
        this.chaShangCount = chaShangCount;
    }

    public String getNianFamilyMingCi() {
        return nianFamilyMingCi;
    }

    public void setNianFamilyMingCi(String nianFamilyMingCi) {
        this.nianFamilyMingCi = nianFamilyMingCi;
    }

    public String getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(String lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public String getJbpAllMoney() {
        return jbpAllMoney;
    }

    public void setJbpAllMoney(String jbpAllMoney) {
        this.jbpAllMoney = jbpAllMoney;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getNianUserTotalMoney() {
        return nianUserTotalMoney;
    }

    public void setNianUserTotalMoney(String nianUserTotalMoney) {
        this.nianUserTotalMoney = nianUserTotalMoney;
    }

    public String getNianUserMingCi() {
        return nianUserMingCi;
    }

    public void setNianUserMingCi(String nianUserMingCi) {
        this.nianUserMingCi = nianUserMingCi;
    }
}
