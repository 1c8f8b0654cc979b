/*
 * Holds one comment on a moment: its author, the user and comment it answers, its text and time,
 * and read, status and author flags, all stored as strings. Besides the data fields, it carries
 * public state for the list that shows it: a nested list of replies of the same type, a helper,
 * the item view and an expand flag. Code reads and writes these public fields directly, without
 * accessors. getIsAuthor is the only accessor with logic; the rest read or write their field as
 * is.
 */
package com.ralrinia.doumao.bean;

import android.view.View;

import com.ralrinia.doumao.ui.helper.SecondCommentaryHepler;

import java.util.List;

public class Commentary {

    private String commentId;
    private String momentsId;
    private String userId;
    private String toUserId;
    /**
     * Together with toUserId, names the comment and user this one answers. Like every String field
     * here, it is null until set.
     */
    private String toCommentId;
    private String commentDetail;
    private String createTime;
    private String isRead;
    private String commentStatus;
    private String userName;
    private String userImg;
    private String userSex;
    private String toUserName;
    private String toUserImg;
    private String toUserSex;
    private String isAuthor;
    /**
     * This is an int, so it reads 0 when never set, while the String fields read null.
     */
    private int commentCount;//有多少条评论
    /**
     * Holds child comments of the same type. It is public and never initialized here, so it is
     * null until assigned, and callers must check it before iterating or adding.
     */
    public List<Commentary> commentaries;
    public SecondCommentaryHepler commentaryHepler;
    // transient: Gson never fills it (and cannot reflect into View on a JVM)
    public transient View itemView;
    /**
     * Starts false on every new instance. It is public so that list code can toggle it in place
     * without a setter.
     */
    public boolean isShowChild=false;
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setMomentsId(String momentsId) {
        this.momentsId = momentsId;
    }

    public String getMomentsId() {
        return momentsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    public String getCommentDetail() {
        return commentDetail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getCommentStatus() {
        return commentStatus;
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

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserImg(String toUserImg) {
        this.toUserImg = toUserImg;
    }

    public String getToUserImg() {
        return toUserImg;
    }

    public void setToUserSex(String toUserSex) {
        this.toUserSex = toUserSex;
    }

    public String getToUserSex() {
        return toUserSex;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    /**
     * Replaces null with "0" and stores it, so calling this getter writes the field. After the
     * first call on an unset bean, the field itself holds "0", and direct reads see "0" too. No
     * other value is changed.
     */
    public String getIsAuthor() {
        if(isAuthor==null){
            isAuthor="0";
        }
        return isAuthor;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
