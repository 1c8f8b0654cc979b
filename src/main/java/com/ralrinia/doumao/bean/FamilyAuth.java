/*
 * Holds ten int switches, each with a getter and setter and no logic. Per the note on
 * getKickAnchor, 1 means on and 0 means off. Because they are ints, any switch that is never set
 * reads 0, the same as off.
 */
package com.ralrinia.doumao.bean;

public class FamilyAuth {
    private int checkAnchorOk;
    private int kickAnchor;
    private int checkUserNo;
    private int setZhiwei;
    private int checkAnchorNo;
    private int checkAnchorOutNo;
    private int checkList;
    private int checkAnchorOutOk;
    private int checkUserOk;

    public void setCheckAnchorOk(int checkAnchorOk) {
        this.checkAnchorOk = checkAnchorOk;
    }

    public void setKickAnchor(int kickAnchor) {
        this.kickAnchor = kickAnchor;
    }

    public void setCheckUserNo(int checkUserNo) {
        this.checkUserNo = checkUserNo;
    }

    public void setSetZhiwei(int setZhiwei) {
        this.setZhiwei = setZhiwei;
    }

    public void setCheckAnchorNo(int checkAnchorNo) {
        this.checkAnchorNo = checkAnchorNo;
    }

    public void setCheckAnchorOutNo(int checkAnchorOutNo) {
        this.checkAnchorOutNo = checkAnchorOutNo;
    }

    public void setCheckList(int checkList) {
        this.checkList = checkList;
    }

    public void setCheckAnchorOutOk(int checkAnchorOutOk) {
        this.checkAnchorOutOk = checkAnchorOutOk;
    }

    public void setCheckUserOk(int checkUserOk) {
        this.checkUserOk = checkUserOk;
    }

    public void setKickUser(int kickUser) {
        this.kickUser = kickUser;
    }

    /**
     * This field is declared after its setter. Java lets methods use a field declared later in the
     * class, so the order has no effect.
     */
    private int kickUser;

    public int getCheckAnchorOk() {
        return checkAnchorOk;
    }

    //1开启  0不开启
    public int getKickAnchor() {
        return kickAnchor;
    }

    public int getCheckUserNo() {
        return checkUserNo;
    }

    public int getSetZhiwei() {
        return setZhiwei;
    }

    public int getCheckAnchorNo() {
        return checkAnchorNo;
    }

    public int getCheckAnchorOutNo() {
        return checkAnchorOutNo;
    }

    public int getCheckList() {
        return checkList;
    }

    public int getCheckAnchorOutOk() {
        return checkAnchorOutOk;
    }

    public int getCheckUserOk() {
        return checkUserOk;
    }

    public int getKickUser() {
        return kickUser;
    }
}
