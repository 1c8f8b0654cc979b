/*
 * Bundles per-user flags and display data for a live room, together with a list of sign entries, a
 * car object, a guard-car object and a picture object. Fields are filled through setters and read
 * through getters with no logic linking one field to another. The only behaviour beyond plain
 * storage is in five String getters that turn a missing value into an empty string and store it
 * back. The int fields read as 0 when never set, while the other String and object fields may come
 * back null.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

/**
 * Does not implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
public class LiveUserInfo {

    /**
     * 主播是否关注了当前用户
     */
    private String isGuan;


    /**
     * 是否为会员
     */
    private int isVip;
    /**
     * 贡献榜状态（1有人抢 2没人抢）
     */
    private String noword;

    /**
     *  没有领任务标识 1是 2否
     */
    private int noLingTask;

    /**
     * 等级
     */
    private int userLevel;

    /**
     * 等级颜色
     */
    private String userLevelColor;

    /**
     * 用户名
     */
    private  String userName;

    /**
     * 是否为超管
     */
    private String isSuper;

    /**
     * 用户头像
     */
    private String userImg;


    /**
     * 是否可以推荐
     */
    private String canRecommend;

    /**
     * 是否可以看见再抢
     */
    private String nowordAll;

    /**
     * Kept as a raw string with plain accessors; unlike nowordAll, its getter applies no null
     * default.
     */
    private String nowordAllUserId;

    /**
     * Stored by reference: setSignList keeps the caller's list, so later changes to that list show
     * through getSignList, and a list that was never set stays null rather than empty.
     */
    private List<SignList> signList;

    private LiveCar userCarOne;

    /**
     * Typed as the GuardCar inner class declared below; since GuardCar is non-static, a hand-made
     * instance needs an enclosing LiveUserInfo, as in info.new GuardCar().
     */
    private GuardCar baseGuardOne;

    /**
     * 用户粉丝信息
     */
    private String isFans;

    /**
     * 是否关注主播 0未关注 1关注
     */
    private String isWxGuan;

    /**
     * 是否是战队MVP 0不是 1是
     */
    private int isTeamMvp;

    /**
     * 主播守护数量
     */
    private String hasGuard;


    /**
     * As an int, an unset isTeamMvp reads as 0, the same value the field comment gives for the
     * negative case.
     */
    public int getIsTeamMvp() {
        return isTeamMvp;
    }

    public void setIsTeamMvp(int isTeamMvp) {
        this.isTeamMvp = isTeamMvp;
    }
    public void setIsWxGuan(String isWxGuan) {
        this.isWxGuan = isWxGuan;
    }
    /**
     * No null default here: a missing isWxGuan comes back null, so compare with the literal first,
     * for example "1".equals(getIsWxGuan()).
     */
    public String getIsWxGuan() {
        return isWxGuan;
    }

    /**
     * A null isFans is replaced by "" and stored, so after the first call the field stays non-null
     * until a setter puts null back.
     */
    public String getIsFans() {
        if (isFans==null) {
            isFans="";
        }
        return isFans;
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    public String getNowordAllUserId() {
        return nowordAllUserId;
    }

    public void setNowordAllUserId(String nowordAllUserId) {
        this.nowordAllUserId = nowordAllUserId;
    }

    /**
     * Same null-to-empty rule as getIsFans, applied to nowordAll.
     */
    public String getNowordAll() {
        if (nowordAll==null) {
            nowordAll="";
        }
        return nowordAll;
    }

    public void setNowordAll(String nowordAll) {
        this.nowordAll = nowordAll;
    }

    public List<SignList> getSignList() {
        return signList;
    }

    public void setSignList(List<SignList> signList) {
        this.signList = signList;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getNoLingTask() {
        return noLingTask;
    }

    public void setNoLingTask(int noLingTask) {
        this.noLingTask = noLingTask;
    }

    public GuardCar getBaseGuardOne() {
        return baseGuardOne;
    }

    public void setBaseGuardOne(GuardCar baseGuardOne) {
        this.baseGuardOne = baseGuardOne;
    }

    public LiveCar getUserCarOne() {
        return userCarOne;
    }

    public void setUserCarOne(LiveCar userCarOne) {
        this.userCarOne = userCarOne;
    }

    /**
     * Null becomes "" and is stored; an explicit "1" or "2" passes through unchanged.
     */
    public String getNoword() {
        if (noword==null) {
            noword="";
        }
        return noword;
    }

    public void setNoword(String noword) {
        this.noword = noword;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevelColor() {
        return userLevelColor;
    }

    public void setUserLevelColor(String userLevelColor) {
        this.userLevelColor = userLevelColor;
    }

    public String getHasGuard() {
        return hasGuard;
    }

    public void setHasGuard(String hasGuard) {
        this.hasGuard = hasGuard;
    }

    /**
     * isGuan has no default, so this may return null.
     */
    public String getIsGuan() {
        return isGuan;
    }

    public void setIsGuan(String isGuan) {
        this.isGuan = isGuan;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsSuper() {
        if (isSuper==null) {
            isSuper="";
        }
        return isSuper;
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    /**
     * Uses StringUtils.isEmpty, which is true for both null and a zero-length string, so both
     * cases end as "" in the field; any other text, even whitespace, is returned as set.
     */
    public String getCanRecommend() {
        if (StringUtils.isEmpty(canRecommend)) {
            canRecommend="";
        }
        return canRecommend;
    }

    public void setCanRecommend(String canRecommend) {
        this.canRecommend = canRecommend;
    }

    /**
     * Separate from the signList list above: this holds a single UserPic object under the name
     * _signList, with its own accessors get_signList and set_signList.
     */
    private UserPic _signList;


    public UserPic get_signList() {
        return _signList;
    }

    public void set_signList(UserPic _signList) {
        this._signList = _signList;
    }

    /**
     * Non-static inner class whose six String fields have plain setters and getters and no
     * defaults; an instance needs an enclosing LiveUserInfo to be created.
     */
    public class FansInfo{
        /**
         * lastGradeCount : 12　　//距离下个等级差值
         danmuMianCount : 10　　//弹幕免死卡数量
         giftZhuanCount : 9　　//礼物转换卡数量
         fansLevelId : 2　　//等级id
         anchorId : 2　　//房间主播id
         */

        private String lastGradeCount;
        private String danmuMianCount;
        private String giftZhuanCount;
        private String fansLevelId;
        private String anchorId;
        private String fansPic;

        public void setLastGradeCount(String lastGradeCount) {
            this.lastGradeCount = lastGradeCount;
        }

        public void setDanmuMianCount(String danmuMianCount) {
            this.danmuMianCount = danmuMianCount;
        }

        public void setGiftZhuanCount(String giftZhuanCount) {
            this.giftZhuanCount = giftZhuanCount;
        }

        public void setFansLevelId(String fansLevelId) {
            this.fansLevelId = fansLevelId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public void setFansPic(String fansPic) {
            this.fansPic = fansPic;
        }

        public String getLastGradeCount() {
            return lastGradeCount;
        }

        public String getDanmuMianCount() {
            return danmuMianCount;
        }

        public String getGiftZhuanCount() {
            return giftZhuanCount;
        }

        public String getFansLevelId() {
            return fansLevelId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getFansPic() {
            return fansPic;
        }
    }
    /**
     * Type of baseGuardOne; its three String fields have plain accessors and no defaults, so any
     * of them may be null.
     */
    public class GuardCar{
        private String guardBasetoon;
        private String guardBaseMusic;
        private String guardBasetoonTime;

        public String getGuardBasetoon() {
            return guardBasetoon;
        }

        public void setGuardBasetoon(String guardBasetoon) {
            this.guardBasetoon = guardBasetoon;
        }

        public String getGuardBaseMusic() {
            return guardBaseMusic;
        }

        public void setGuardBaseMusic(String guardBaseMusic) {
            this.guardBaseMusic = guardBaseMusic;
        }

        public String getGuardBasetoonTime() {
            return guardBasetoonTime;
        }

        public void setGuardBasetoonTime(String guardBasetoonTime) {
            this.guardBasetoonTime = guardBasetoonTime;
        }
    }

}
