/*
 * Holds four String fields for one ranking entry (type code, total, rank and allMoney) with plain
 * accessors and no defaults.
 */
package com.ralrinia.doumao.bean;

public class YearData {
    /**
     * Unlike YearActData.nianMainType, this code is a String, so it must be compared with "1" or
     * "2", not with int values.
     */
    private String nyMainType;//周星达人 1=周星达人 2=最受欢迎人气榜
    private String nyAnchorTotalMoney;//主播总钻石
    private String nyMingCi;//名次
    private String allMoney;

    public String getNyMainType() {
        return nyMainType;
    }

    public void setNyMainType(String nyMainType) {
        this.nyMainType = nyMainType;
    }

    public String getNyAnchorTotalMoney() {
        return nyAnchorTotalMoney;
    }

    public void setNyAnchorTotalMoney(String nyAnchorTotalMoney) {
        this.nyAnchorTotalMoney = nyAnchorTotalMoney;
    }

    public String getNyMingCi() {
        return nyMingCi;
    }

    public void setNyMingCi(String nyMingCi) {
        this.nyMingCi = nyMingCi;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }
}
