/*
 * Holds one record that joins a comment text or a praise id with the moment it concerns: the
 * acting user's id, name, image and sex, a read flag, a time, the moment's images and its status.
 * Every field is private with a plain getter and setter and no defaults, so an unset field reads
 * null.
 */
package com.ralrinia.doumao.bean;

import java.util.List;

public class CommunityNewsBean {

    private String commentDetail;
    private String momentsId;
    private String userId;
    private String isRead;
    private String createTime;
    private String userName;
    private String userImg;
    private String userSex;
    private String praiseId;
    /**
     * The getter returns this same list object, not a copy, so changes made through it alter this
     * bean.
     */
    private List<String> momentsImg;
    private String momentsStatus;

    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public String getPraiseId() {
        return praiseId;
    }

    public String getMomentsStatus() {
        return momentsStatus;
    }

    public void setMomentsStatus(String momentsStatus) {
        this.momentsStatus = momentsStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMomentsId(String momentsId) {
        this.momentsId = momentsId;
    }

    public String getMomentsId() {
        return momentsId;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setMomentsImg(List<String> momentsImg) {
        this.momentsImg = momentsImg;
    }

    public List<String> getMomentsImg() {
        return momentsImg;
    }

}
