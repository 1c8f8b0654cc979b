package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

/**
 * Room message payloads (PK results, mute, cancel, level-up, focus, task and
 * activity data), each with plain getters and setters.
 */
public class RoomBean {

    /**
     * Level-up payload for an anchor. Only showSvga gets a non-null default, and every other
     * getter returns the stored field as it is, null included.
     */
    public static class AnchorLevelUp {

        private String levelUpMusic;
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * _signList (a single UserPic) and signList (a list of SignList) are separate fields of
         * different types. Setting one never changes the other, so either one can be null while
         * the other is filled.
         */
        private UserPic _signList;
        private List<SignList> signList;
        private String anchorLevelName;
        private String anchorLevelImgUrl;
        private String levelUpSvgaUrl;
        private String sendColor;
        private String userImg;
        private String showSvga;

        public String getLevelUpMusic() {
            return levelUpMusic;
        }

        public void setLevelUpMusic(String levelUpMusic) {
            this.levelUpMusic = levelUpMusic;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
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

        /**
         * A null value is replaced by "" and stored, so this getter never returns null. After the
         * first call the field holds "" even if the setter was never called. Passing null to the
         * setter only lasts until the next read.
         */
        public String getShowSvga() {
            if(showSvga == null){
                showSvga = "";
            }
            return showSvga;
        }

        public void setShowSvga(String showSvga) {
            this.showSvga = showSvga;
        }

        public String getLevelUpSvgaUrl() {
            return levelUpSvgaUrl;
        }

        public void setLevelUpSvgaUrl(String levelUpSvgaUrl) {
            this.levelUpSvgaUrl = levelUpSvgaUrl;
        }

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        /**
         * The stored list is returned itself, not a copy, so changes made by the caller show up in
         * this object. The result is null when the list was never set.
         */
        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

    }

    public static class HeadRefresh {
        private String userId;
        private String userName;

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
    }

    /**
     * Task payload. taskName is the only field given a non-null default.
     */
    public static class Task {


        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private String sendColor;
        private String taskName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        /**
         * A null taskName is replaced by "" and kept in the field, so this getter never returns
         * null, while the raw field can be null until the first read.
         */
        public String getTaskName() {
            if(taskName == null){
                taskName = "";
            }
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

    }

    public static class ActivityPao {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private Act activeOne;
        private List<ActGift> giftList;
        private AnchorUser anchorOne;
        /**
         * paoType is a primitive, so a payload that never set it reads as 0, and an unset value
         * cannot be told apart from an explicit 0.
         */
        private int paoType;

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public Act getActiveOne() {
            return activeOne;
        }

        public void setActiveOne(Act activeOne) {
            this.activeOne = activeOne;
        }

        /**
         * Returns the held list directly, or null when it was never set. Callers should check for
         * null before iterating.
         */
        public List<ActGift> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<ActGift> giftList) {
            this.giftList = giftList;
        }

        public AnchorUser getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(AnchorUser anchorOne) {
            this.anchorOne = anchorOne;
        }

        /**
         * Act, AnchorUser and ActGift are inner classes, not static ones. Each instance keeps a
         * reference to an enclosing ActivityPao, so code outside the class must create one with
         * pao.new Act() and not with a plain new.
         */
        public class Act {
            private String activeBaseId;
            private String activeName;
            private String activeSmallImgUrl;

            public String getActiveBaseId() {
                return activeBaseId;
            }

            public void setActiveBaseId(String activeBaseId) {
                this.activeBaseId = activeBaseId;
            }

            public String getActiveName() {
                return activeName;
            }

            public void setActiveName(String activeName) {
                this.activeName = activeName;
            }

            public String getActiveSmallImgUrl() {
                return activeSmallImgUrl;
            }

            public void setActiveSmallImgUrl(String activeSmallImgUrl) {
                this.activeSmallImgUrl = activeSmallImgUrl;
            }
        }

        public class AnchorUser{
            private String liveRtmpUrl;
            private String userId;
            private String userName;

            public String getLiveRtmpUrl() {
                return liveRtmpUrl;
            }

            public void setLiveRtmpUrl(String liveRtmpUrl) {
                this.liveRtmpUrl = liveRtmpUrl;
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
        }

        public class ActGift {
            private String giftId;
            private String giftName;
            private String giftImgUrl;
            /**
             * giftCount is held as text. Callers must parse it and handle null or non-numeric
             * values, since nothing here checks it.
             */
            private String giftCount;
            private String giftMusicUrl;

            public String getGiftMusicUrl() {
                return giftMusicUrl;
            }

            public void setGiftMusicUrl(String giftMusicUrl) {
                this.giftMusicUrl = giftMusicUrl;
            }

            public String getGiftId() {
                return giftId;
            }

            public void setGiftId(String giftId) {
                this.giftId = giftId;
            }

            public String getGiftName() {
                return giftName;
            }

            public void setGiftName(String giftName) {
                this.giftName = giftName;
            }

            public String getGiftImgUrl() {
                return giftImgUrl;
            }

            public void setGiftImgUrl(String giftImgUrl) {
                this.giftImgUrl = giftImgUrl;
            }

            public String getGiftCount() {
                return giftCount;
            }

            public void setGiftCount(String giftCount) {
                this.giftCount = giftCount;
            }
        }

    }

    /**
     * This static class is RoomBean.Act, which inherits every ActivityPao field and adds
     * secretPack. It is a different type from ActivityPao.Act, the type of activeOne, so
     * getActiveOne() never returns a RoomBean.Act. Code that names "Act" must make clear which of
     * the two it means.
     */
    public static class Act extends ActivityPao{

        /**
         * The type here resolves to the inherited ActivityPao.ActGift, which is an inner class.
         * Inside this class, "new ActGift()" uses this object as the enclosing instance.
         */
        private ActGift secretPack;

        public ActGift getSecretPack() {
            return secretPack;
        }

        public void setSecretPack(ActGift secretPack) {
            this.secretPack = secretPack;
        }
    }

    public static class CancelTren {

        private String userId;
        private String userName;
        private String userLevelColor;
        private List<SignList> signList;
        private UserPic _signList;

        /**
         * userOne carries its own userId, name, colour and sign fields. They are separate from the
         * top-level fields of CancelTren and are not kept in step with them.
         */
        private User userOne;

        public static class User {

            private String userId;
            private String isYin;
            private String userName;
            private String userLevelColor;
            private List<SignList> signList;
            private UserPic _signList;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getIsYin() {
                return isYin;
            }

            public void setIsYin(String isYin) {
                this.isYin = isYin;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserLevelColor() {
                return userLevelColor;
            }

            public void setUserLevelColor(String userLevelColor) {
                this.userLevelColor = userLevelColor;
            }

            public List<SignList> getSignList() {
                return signList;
            }

            public void setSignList(List<SignList> signList) {
                this.signList = signList;
            }

            public UserPic get_signList() {
                return _signList;
            }

            public void set_signList(UserPic _signList) {
                this._signList = _signList;
            }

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

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public User getUserOne() {
            return userOne;
        }

        public void setUserOne(User userOne) {
            this.userOne = userOne;
        }
    }

    /**
     * Level-up payload for a user. Only showSvga is defaulted to "", userLevelId defaults to 0,
     * and the other getters can return null.
     */
    public static class UserLevelUp {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * userLevelId is a primitive int, so an unset level reads as 0 and is never null, unlike
         * the String fields beside it.
         */
        private int userLevelId;
        private String userLevelImgUrl;
        private String showSvga;
        private String levelUpSvgaUrl;
        private String userLevelName;
        private String sendColor;
        private String levelUpMusic;
        private String userImg;
        private UserPic _signList;
        private List<SignList> signList;

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getLevelUpMusic() {
            return levelUpMusic;
        }

        public void setLevelUpMusic(String levelUpMusic) {
            this.levelUpMusic = levelUpMusic;
        }

        public int getUserLevelId() {
            return userLevelId;
        }

        public void setUserLevelId(int userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getUserLevelImgUrl() {
            return userLevelImgUrl;
        }

        public void setUserLevelImgUrl(String userLevelImgUrl) {
            this.userLevelImgUrl = userLevelImgUrl;
        }

        /**
         * As in AnchorLevelUp, a null showSvga becomes "" and is stored, so callers can compare
         * the result without a null check.
         */
        public String getShowSvga() {
            if(showSvga == null){
                showSvga = "";
            }
            return showSvga;
        }

        public void setShowSvga(String showSvga) {
            this.showSvga = showSvga;
        }

        public String getLevelUpSvgaUrl() {
            return levelUpSvgaUrl;
        }

        public void setLevelUpSvgaUrl(String levelUpSvgaUrl) {
            this.levelUpSvgaUrl = levelUpSvgaUrl;
        }

        public String getUserLevelName() {
            return userLevelName;
        }

        public void setUserLevelName(String userLevelName) {
            this.userLevelName = userLevelName;
        }

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

    }

    public static class UserLevelPao {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String userLevelName;
        private String userLevelImgUrl;
        private UserPic _signList;
        private List<SignList> signList;
        /**
         * Unset paoType reads as 0, just as in ActivityPao.
         */
        private int paoType;

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getUserLevelName() {
            return userLevelName;
        }

        public void setUserLevelName(String userLevelName) {
            this.userLevelName = userLevelName;
        }

        public String getUserLevelImgUrl() {
            return userLevelImgUrl;
        }

        public void setUserLevelImgUrl(String userLevelImgUrl) {
            this.userLevelImgUrl = userLevelImgUrl;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

    }

    /**
     * AllMute is an inner class of RoomBean, unlike the static nested payloads above. Creating one
     * with new needs a RoomBean instance, as in room.new AllMute().
     */
    public class AllMute {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private String nowordallTime;

        private List<SignList> signList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        /**
         * A null value is replaced by the string "60" and written back, so this getter never
         * returns null. An empty string is not null and is returned unchanged. The value stays a
         * String, so callers must parse it and deal with text that is not a number.
         */
        public String getNowordallTime() {
            if(nowordallTime == null){
                nowordallTime = "60";
            }
            return nowordallTime;
        }

        public void setNowordallTime(String nowordallTime) {
            this.nowordallTime = nowordallTime;
        }
    }

    /**
     * Focus is an inner class of RoomBean, so code outside the class can only build one through a
     * RoomBean instance.
     */
    public class Focus {

        private String userId;
        /**
         * Here isYin is an int, while every other payload in this file holds isYin as a String. An
         * absent value reads as 0, so code that handles several payload types cannot treat this
         * field the same way.
         */
        private int isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private String sendColor;


        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getIsYin() {
            return isYin;
        }

        public void setIsYin(int isYin) {
            this.isYin = isYin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }


        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

    }

    /**
     * PKResultPao is an inner class of RoomBean, and its User is in turn an inner class of
     * PKResultPao. A User therefore needs a PKResultPao to be created, and that PKResultPao needs
     * a RoomBean.
     */
    public class PKResultPao {

        /**
         * pkOne and beiPkOne are independent references, and either one can be null when it was
         * never set.
         */
        private String pkResult;
        private User pkOne;
        private User beiPkOne;
        /**
         * Unset paoType reads as 0, so this alone cannot tell a missing value from a real 0.
         */
        private int paoType;

        /**
         * Both null and "" give "", but unlike the showSvga and taskName getters, nothing is
         * written back, so the field itself can still be null. Any code that reads pkResult
         * directly must handle null on its own.
         */
        public String getPkResult() {
            if(StringUtils.isEmpty(pkResult)){
                return "";
            }
            return pkResult;
        }

        public void setPkResult(String pkResult) {
            this.pkResult = pkResult;
        }

        public User getPkOne() {
            return pkOne;
        }

        public void setPkOne(User pkOne) {
            this.pkOne = pkOne;
        }

        public User getBeiPkOne() {
            return beiPkOne;
        }

        public void setBeiPkOne(User beiPkOne) {
            this.beiPkOne = beiPkOne;
        }

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public class User {

            private String userId;
            private String userName;
            /**
             * This user carries anchorLevelColor, not the userLevelColor found on other payloads,
             * so code that reads a colour from several payloads must pick the matching getter.
             */
            private String anchorLevelColor;
            private UserPic _signList;
            private List<SignList> signList;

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

            public String getAnchorLevelColor() {
                return anchorLevelColor;
            }

            public void setAnchorLevelColor(String anchorLevelColor) {
                this.anchorLevelColor = anchorLevelColor;
            }

            public List<SignList> getSignList() {
                return signList;
            }

            public void setSignList(List<SignList> signList) {
                this.signList = signList;
            }

            public UserPic get_signList() {
                return _signList;
            }

            public void set_signList(UserPic _signList) {
                this._signList = _signList;
            }

        }
    }
}
