package com.ralrinia.doumao.bean;

/**
 * An activity message of the system inbox.
 */
public class SysActTypeMsgBean {

    private String messageId;
    private String messageTitle;
    private String messageContent;
    private String messageImg;
    private String messageUrl;
    private String messageBaseImgUrl;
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

    public String getMessageImg() {
        return messageImg;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getMessageBaseImgUrl() {
        return messageBaseImgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
