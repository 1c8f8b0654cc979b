/*
 * Holds three ranking slots typed as Object, so any value can be stored, and callers must check or
 * cast what they read back.
 */
package com.ralrinia.doumao.bean;

public class RankTopBean {

    private Object rank1;
    private Object rank2;
    private Object rank3;

    public Object getRank1() {
        return rank1;
    }

    public void setRank1(Object rank1) {
        this.rank1 = rank1;
    }

    public Object getRank2() {
        return rank2;
    }

    public void setRank2(Object rank2) {
        this.rank2 = rank2;
    }

    public Object getRank3() {
        return rank3;
    }

    public void setRank3(Object rank3) {
        this.rank3 = rank3;
    }
}
