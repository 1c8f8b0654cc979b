package com.ralrinia.doumao.bean;

/**
 * A recharge by an invited user and the reward it gave.
 */
public class IncomeChargeBean {

    private String userName;
    private String userImg;
    private String chargeMoney;
    private String fenMoney;
    private String createTime;
    private UserPic _signList;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public String getFenMoney() {
        return fenMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserPic get_signList() {
        return _signList;
    }
}
