package com.ralrinia.doumao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community post (moment). Passed through intents, so it and its parts are Serializable.
 * momentsType "2" is a video; isZhibo 2 means the author is live; flags are "1"/"0" strings.
 */
public class ArticleBean implements Serializable {

    private String momentsId;
    private String momentsType;
    private String momentsDetail;
    private List<String> momentsImg;
    private String videoUrl;
    private String userId;
    private String userName;
    private String userImg;
    private String userSex;
    private String createTime;
    private String isAttention;
    private String isPraise;
    private String isTop;
    private int isZhibo;
    private String praiseNum;
    private String commentNum;
    private List<PraiseBean> praiseList;
    private List<Topic> topicList;
    private AnchorLevel anchorLevel;

    public String getMomentsId() {
        return momentsId;
    }

    public String getMomentsType() {
        return momentsType;
    }

    public String getMomentsDetail() {
        return momentsDetail;
    }

    public List<String> getMomentsImg() {
        return momentsImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsTop() {
        return isTop;
    }

    public int getIsZhibo() {
        return isZhibo;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public List<PraiseBean> getPraiseList() {
        return praiseList;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public AnchorLevel getAnchorLevel() {
        return anchorLevel;
    }

    public static class Topic implements Serializable {
        private String topicId;
        private String topicTitle;

        public String getTopicId() {
            return topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }
    }

    public static class AnchorLevel implements Serializable {
        private String anchorLevelId;

        public String getAnchorLevelId() {
            return anchorLevelId;
        }
    }
}
