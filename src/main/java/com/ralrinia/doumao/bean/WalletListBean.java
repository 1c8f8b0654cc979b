/*
 * Plain record of six String fields, including a friend's name and id, a count, a time, an
 * isReplace flag and a charge amount. Setters are listed before getters, and neither contains
 * logic.
 */
package com.ralrinia.doumao.bean;

public class WalletListBean {
    private String friendName;
    private String hasZuanCount;
    private String friendId;
    private String createTime;
    private String isReplace;
    /**
     * A String here but an int in WalletBean.chargeMoney, so a value copied between the two needs
     * conversion.
     */
    private String chargeMoney;
    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
    public void setHasZuanCount(String hasZuanCount) {
        this.hasZuanCount = hasZuanCount;
    }
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }
    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }
    public String getFriendName() {
        return friendName;
    }
    public String getHasZuanCount() {
        return hasZuanCount;
    }
    public String getFriendId() {
        return friendId;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getIsReplace() {
        return isReplace;
    }
    public String getChargeMoney() {
        return chargeMoney;
    }
}
