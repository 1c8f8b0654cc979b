/*
 * Holds a wish text, a user id and an isSelf flag, all as Strings.
 */
package com.ralrinia.doumao.bean;

public class WishBean {

    private String wishContent;
    private String userId;
    private String isSelf;

    public void setWishContent(String wishContent) {
        this.wishContent = wishContent;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }
    public String getWishContent() {
        return wishContent;
    }
    public String getUserId() {
        return userId;
    }
    /**
     * Writes "" into the field when it is null, so after the first call the object no longer holds
     * null. Empty strings pass through unchanged.
     */
    public String getIsSelf() {
        if (isSelf == null)
            isSelf = "";
        return isSelf;
    }
}
