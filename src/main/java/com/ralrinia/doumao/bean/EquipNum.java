/*
 * Describes one number item: its base id, the number, its image, an in-use flag, a creation time
 * and a recycle value. All are held as strings, with plain accessors and no defaults.
 */
package com.ralrinia.doumao.bean;

public class EquipNum {

    private String liangBaseId;
    private String liangNumber;
    private String liangNumImgUrl;
    private String isUsed;
    private String createTime;
    /**
     * This is a String like every field here, so code that does arithmetic with it must parse it
     * and handle null.
     */
    private String liangRecycleTicket;

    public String getLiangRecycleTicket() {
        return liangRecycleTicket;
    }

    public void setLiangRecycleTicket(String liangRecycleTicket) {
        this.liangRecycleTicket = liangRecycleTicket;
    }

    public String getLiangBaseId() {
        return liangBaseId;
    }

    public void setLiangBaseId(String liangBaseId) {
        this.liangBaseId = liangBaseId;
    }

    public String getLiangNumber() {
        return liangNumber;
    }

    public void setLiangNumber(String liangNumber) {
        this.liangNumber = liangNumber;
    }

    public String getLiangNumImgUrl() {
        return liangNumImgUrl;
    }

    public void setLiangNumImgUrl(String liangNumImgUrl) {
        this.liangNumImgUrl = liangNumImgUrl;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
