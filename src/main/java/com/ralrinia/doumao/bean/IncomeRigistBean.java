package com.ralrinia.doumao.bean;

/**
 * A registration by an invited user and the reward it gave.
 */
public class IncomeRigistBean {

    private String userName;
    private String userImg;
    private String tuiMoney;
    private String createTime;
    private UserPic _signList;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getTuiMoney() {
        return tuiMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserPic get_signList() {
        return _signList;
    }
}
