package com.ralrinia.doumao.bean;

/**
 * One gift income row of the anchor.
 */
public class AnchorIncomeBean {

    private String userName;
    private String imgUrl;
    private String giftCount;
    private String userPiaoCount;
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getUserPiaoCount() {
        return userPiaoCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
