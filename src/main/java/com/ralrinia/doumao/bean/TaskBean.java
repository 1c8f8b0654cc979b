/*
 * Holds one task definition: ids, name, image, order, content, time, status and type as strings,
 * two int fields, and a list of award entries for its gift pack. Only getPackageDetailList has
 * logic, returning an empty list in place of null so callers can iterate without a null check. The
 * nested PackageDetailListBean holds an award's name, image and count as strings.
 */
package com.ralrinia.doumao.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskBean {

    private String taskBaseId;
    private String taskName;
    private String taskBaseImgUrl;
    /**
     * The order is stored as text; sorting it as strings puts "10" before "2", so callers wanting
     * numeric order must parse it.
     */
    private String taskBaseOrder;
    private String taskContent;
    private String createTime;
    private String taskBaseStatus;
    private String taskType;
    private String giftPackId;
    /**
     * Primitive ints default to 0, so an object whose hasOver and lingType were never set reads 0
     * for both.
     */
    private int hasOver;
    private int lingType;
    private List<PackageDetailListBean> packageDetailList;

    public String getTaskBaseId() {
        return taskBaseId;
    }

    public void setTaskBaseId(String taskBaseId) {
        this.taskBaseId = taskBaseId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskBaseImgUrl() {
        return taskBaseImgUrl;
    }

    public void setTaskBaseImgUrl(String taskBaseImgUrl) {
        this.taskBaseImgUrl = taskBaseImgUrl;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getGiftPackId() {
        return giftPackId;
    }

    public void setGiftPackId(String giftPackId) {
        this.giftPackId = giftPackId;
    }

    public String getTaskBaseOrder() {
        return taskBaseOrder;
    }

    public void setTaskBaseOrder(String taskBaseOrder) {
        this.taskBaseOrder = taskBaseOrder;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskBaseStatus() {
        return taskBaseStatus;
    }

    public void setTaskBaseStatus(String taskBaseStatus) {
        this.taskBaseStatus = taskBaseStatus;
    }

    public int getHasOver() {
        return hasOver;
    }

    public void setHasOver(int hasOver) {
        this.hasOver = hasOver;
    }

    public int getLingType() {
        return lingType;
    }

    public void setLingType(int lingType) {
        this.lingType = lingType;
    }

    public List<PackageDetailListBean> getPackageDetailList() {
        if (packageDetailList == null) {
            // The new list is not stored in the field, so each call on a null field gives a
            // separate empty list and items added to it are not kept; call setPackageDetailList
            // first to keep entries.
            return new ArrayList<>();
        }
        return packageDetailList;
    }

    public void setPackageDetailList(List<PackageDetailListBean> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }

    /**
     * Static nested, so it needs no TaskBean instance; awardCount is text like the other counts.
     */
    public static class PackageDetailListBean {

        private String awardName;
        private String awardImg;
        private String awardCount;

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public String getAwardImg() {
            return awardImg;
        }

        public void setAwardImg(String awardImg) {
            this.awardImg = awardImg;
        }

        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }
    }
}
