package com.ralrinia.doumao.bean;

/**
 * A system message; anchorId is the room it points to.
 */
public class SysyTypeMsgBean {

    private String messageId;
    private String messageTitle;
    private String messageContent;
    private String messageBaseImgUrl;
    private String anchorId;
    private String createTime;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageBaseImgUrl() {
        return messageBaseImgUrl;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
