/*
 * Holds one record as five String fields with plain accessors and no conversion or defaults, so
 * any getter may return null.
 */
package com.ralrinia.doumao.bean;

public class WalletDetail {

    private String userZuanType;
    private String userZuanLei;
    /**
     * The count is kept as text, so summing or numerically sorting records requires parsing it
     * first and handling null for records where it was never set.
     */
    private String userZuanCount;
    private String userZuanContent;
    private String createTime;

    public String getUserZuanType() {
        return userZuanType;
    }

    public void setUserZuanType(String userZuanType) {
        this.userZuanType = userZuanType;
    }

    public String getUserZuanLei() {
        return userZuanLei;
    }

    public void setUserZuanLei(String userZuanLei) {
        this.userZuanLei = userZuanLei;
    }

    public String getUserZuanCount() {
        return userZuanCount;
    }

    public void setUserZuanCount(String userZuanCount) {
        this.userZuanCount = userZuanCount;
    }

    public String getUserZuanContent() {
        return userZuanContent;
    }

    public void setUserZuanContent(String userZuanContent) {
        this.userZuanContent = userZuanContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
