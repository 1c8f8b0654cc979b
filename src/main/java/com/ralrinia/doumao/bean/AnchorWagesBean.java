package com.ralrinia.doumao.bean;

/**
 * One wages row. userWagesStatus: "1" pending, "2" handled, "3" rejected.
 */
public class AnchorWagesBean {

    private String createTime;
    private String userWagesStatus;
    private String wagesMoney;
    private String wagesZuan;
    private String wagesCrazeMoney;
    private String wagesCrazeZuan;

    public String getCreateTime() {
        return createTime;
    }

    public String getUserWagesStatus() {
        return userWagesStatus;
    }

    public String getWagesMoney() {
        return wagesMoney;
    }

    public String getWagesZuan() {
        return wagesZuan;
    }

    public String getWagesCrazeMoney() {
        return wagesCrazeMoney;
    }

    public String getWagesCrazeZuan() {
        return wagesCrazeZuan;
    }
}
