package com.ralrinia.doumao.bean;

/**
 * A community topic.
 */
public class ArticleTopic {

    private String topicId;
    private String topicTitle;
    private String topicImg;
    private String topicCount;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getTopicCount() {
        return topicCount;
    }
}
