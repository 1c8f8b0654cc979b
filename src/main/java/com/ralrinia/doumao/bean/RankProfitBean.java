/*
 * Holds one row of a ranking list: a user's identity, flags, totals, a gap value and a nested
 * level object. Accessors store and return fields as strings; only getGap and getIsZhibo supply
 * defaults, and only getGap stores its default back. The nested AnchorLevelBean is static and uses
 * a Gson SerializedName annotation so that one of its fields is filled from a key with a different
 * name.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

public class RankProfitBean {
    /**
     * gap : 0	此用户与(总/日/周/月)榜上一名用户的差距(排行榜赠送礼物要算加上)
     * isZhibo : 是否有直播标识   2是直播  1是没直播
     * userId : 182  用户Id
     * userName : 用户名
     * userImg : 用户头像
     * userSex : 1	性别（1男2女）
     * anchorGradeCount : 给主播送的票（用最小单位表示）
     * zongZuan : 送给主播的总钻（按金额（元）算出来的）
     * anchorLevelId : 13	  用户等级id
     * isAttention : 1	  1关注2未关注
     */

    private String gap;
    private String isZhibo;
    private String userId;
    private String userName;
    private String userImg;
    private String userSex;
    private String anchorGradeCount;
    private String zongZuan;
    private String anchorLevelId;
    private String isAttention;

    /**
     * Nested level object, separate from the flat anchorLevelId string on the row itself; it is
     * null until set.
     */
    private AnchorLevelBean anchorLevelInfo;

    /**
     * The assignment inside the conditional both stores and returns "0" when gap is null or
     * zero-length, so later reads and any reserialization of this object see "0"; unlike
     * RankFamilyBean.getGap, the field itself changes.
     */
    public String getGap() {
        return StringUtils.isEmpty(gap)?(gap="0"):gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    /**
     * Returns "" for null without touching the field, so the stored value stays null.
     */
    public String getIsZhibo() {
        return isZhibo==null?"":isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getAnchorGradeCount() {
        return anchorGradeCount;
    }

    public void setAnchorGradeCount(String anchorGradeCount) {
        this.anchorGradeCount = anchorGradeCount;
    }

    public String getZongZuan() {
        return zongZuan;
    }

    public void setZongZuan(String zongZuan) {
        this.zongZuan = zongZuan;
    }

    public String getAnchorLevelId() {
        return anchorLevelId;
    }

    public void setAnchorLevelId(String anchorLevelId) {
        this.anchorLevelId = anchorLevelId;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }



    /**
     * Declared static, so instances need no enclosing RankProfitBean, and Gson or any caller can
     * create one on its own.
     */
    public static class AnchorLevelBean {
        /**
         * anchorLevel : 1	用户等级
         * anchorLevelId : 14	 下一个用户等级id
         * anchorLevelColor : #ffffff	下一个用户等级颜色
         * anchorLevelName : 天使  	下一个用户等级名称
         * anchorLevelImgUrl : 下一个用户等级图片
         */

        private String anchorLevel;
        /**
         * Gson reads the JSON key anchorLevelId into anchorLevelIdX; the Java name differs while
         * the key stays the same, and the accessors use the X name.
         */
        @SerializedName("anchorLevelId")
        private String anchorLevelIdX;
        private String anchorLevelColor;
        private String anchorLevelName;
        private String anchorLevelImgUrl;

        public String getAnchorLevel() {
            return anchorLevel;
        }

        public void setAnchorLevel(String anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        /**
         * Returns the value that came from the anchorLevelId key; this class has no
         * getAnchorLevelId method.
         */
        public String getAnchorLevelIdX() {
            return anchorLevelIdX;
        }

        public void setAnchorLevelIdX(String anchorLevelIdX) {
            this.anchorLevelIdX = anchorLevelIdX;
        }

        public String getAnchorLevelColor() {
            return anchorLevelColor;
        }

        public void setAnchorLevelColor(String anchorLevelColor) {
            this.anchorLevelColor = anchorLevelColor;
        }

        public String getAnchorLevelName() {
            return anchorLevelName;
        }

        public void setAnchorLevelName(String anchorLevelName) {
            this.anchorLevelName = anchorLevelName;
        }

        public String getAnchorLevelImgUrl() {
            return anchorLevelImgUrl;
        }

        public void setAnchorLevelImgUrl(String anchorLevelImgUrl) {
            this.anchorLevelImgUrl = anchorLevelImgUrl;
        }
    }
    public AnchorLevelBean getAnchorLevelInfo() {
        return anchorLevelInfo;
    }

    public void setAnchorLevelInfo(AnchorLevelBean anchorLevelInfo) {
        this.anchorLevelInfo = anchorLevelInfo;
    }

}
