package com.ralrinia.doumao.bean;

/**
 * A beautiful (special) user number for sale.
 */
public class BeautifulNum {

    private String liangBaseId;
    private String liangNumber;
    private String liangShuoMing;
    private String liangTicketCount;
    private String liangUseMoney;

    public String getLiangBaseId() {
        return liangBaseId;
    }

    public String getLiangNumber() {
        return liangNumber;
    }

    public String getLiangShuoMing() {
        return liangShuoMing;
    }

    public String getLiangTicketCount() {
        return liangTicketCount;
    }

    public String getLiangUseMoney() {
        return liangUseMoney;
    }
}
