/*
 * Holds one system-message category summary: base id, name and image, the user's message count and
 * a last message title.
 */
package com.ralrinia.doumao.bean;

public class SysMsg {

    private String messageBaseId;
    private String messageBaseName;
    private String messageBaseImgUrl;
    /**
     * A primitive int, so an instance whose count was never set reads 0 rather than null, and zero
     * cannot be told apart from unset.
     */
    private int userMessageCount;
    /**
     * A single title string, not a list; null until set.
     */
    private String userMessageLastTitle;

    public String getMessageBaseName() {
        return messageBaseName;
    }

    public void setMessageBaseName(String messageBaseName) {
        this.messageBaseName = messageBaseName;
    }

    public String getMessageBaseImgUrl() {
        return messageBaseImgUrl;
    }

    public void setMessageBaseImgUrl(String messageBaseImgUrl) {
        this.messageBaseImgUrl = messageBaseImgUrl;
    }

    public int getUserMessageCount() {
        return userMessageCount;
    }

    public void setUserMessageCount(int userMessageCount) {
        this.userMessageCount = userMessageCount;
    }

    public String getUserMessageLastTitle() {
        return userMessageLastTitle;
    }

    public void setUserMessageLastTitle(String userMessageLastTitle) {
        this.userMessageLastTitle = userMessageLastTitle;
    }

    public String getMessageBaseId() {
        return messageBaseId;
    }

    public void setMessageBaseId(String messageBaseId) {
        this.messageBaseId = messageBaseId;
    }
}
