package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

/**
 * Holds only static nested classes and no state of its own, so none of the nested classes needs a
 * RoomBean instance.
 */
public class RoomBean {

    public static class GuardPao {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String sendColor;
        private Guard guardContent;
        /**
         * paoType is a primitive, so an unset value reads as 0 and cannot be told apart from an
         * explicit 0. The same holds for paoType in the other classes and for the int amounts
         * below.
         */
        private int paoType;
        /**
         * sendZuan and huoBaseZuan are independent ints. Nothing here ties one to the other, and
         * both default to 0.
         */
        private int sendZuan;
        private int huoBaseZuan;
        private UserPic _signList;
        private AnchorUser anchorOne;

        public int getSendZuan() {
            return sendZuan;
        }

        public void setSendZuan(int sendZuan) {
            this.sendZuan = sendZuan;
        }

        public int getHuoBaseZuan() {
            return huoBaseZuan;
        }

        public void setHuoBaseZuan(int huoBaseZuan) {
            this.huoBaseZuan = huoBaseZuan;
        }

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

        /**
         * Returned exactly as stored, with no '#' prefix or default added, unlike
         * GiftPao.SendToBean.getUserLevelColor.
         */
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

        public Guard getGuardContent() {
            return guardContent;
        }

        public void setGuardContent(Guard guardContent) {
            this.guardContent = guardContent;
        }

        public AnchorUser getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(AnchorUser anchorOne) {
            this.anchorOne = anchorOne;
        }

        /**
         * Non-static inner class: an instance can only be created through an existing GuardPao, as
         * guardPao.new Guard(), and it keeps a reference to that GuardPao.
         */
        public class Guard {

            private String guardBaseId;
            private String guardBaseName;
            private String guardBaseKaitoon;
            private String guardBaseKaiMusic;
            private String guardBaseKaitoonTime;

            public String getGuardBaseId() {
                return guardBaseId;
            }

            public void setGuardBaseId(String guardBaseId) {
                this.guardBaseId = guardBaseId;
            }

            public String getGuardBaseName() {
                return guardBaseName;
            }

            public void setGuardBaseName(String guardBaseName) {
                this.guardBaseName = guardBaseName;
            }

            public String getGuardBaseKaitoon() {
                return guardBaseKaitoon;
            }

            public void setGuardBaseKaitoon(String guardBaseKaitoon) {
                this.guardBaseKaitoon = guardBaseKaitoon;
            }

            public String getGuardBaseKaiMusic() {
                return guardBaseKaiMusic;
            }

            public void setGuardBaseKaiMusic(String guardBaseKaiMusic) {
                this.guardBaseKaiMusic = guardBaseKaiMusic;
            }

            public String getGuardBaseKaitoonTime() {
                return guardBaseKaitoonTime;
            }

            public void setGuardBaseKaitoonTime(String guardBaseKaitoonTime) {
                this.guardBaseKaitoonTime = guardBaseKaitoonTime;
            }
        }

        /**
         * Non-static, and a distinct type from PkPao.Pk, RedPackPao.AnchorUser and
         * GiftPao.AnchorOneBean even though the fields match, so one cannot be assigned to
         * another.
         */
        public class AnchorUser {

            private String userId;
            private String userName;
            private String liveRtmpUrl;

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
    }

    //PK开始
    public static class PkPao {

        private int paoType;
        private Pk pkOne;
        /**
         * Same Pk type as pkOne. Only the field it sits in decides which side an entry stands for.
         */
        private Pk beiPkOne;

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public Pk getPkOne() {
            return pkOne;
        }

        public void setPkOne(Pk pkOne) {
            this.pkOne = pkOne;
        }

        public Pk getBeiPkOne() {
            return beiPkOne;
        }

        public void setBeiPkOne(Pk beiPkOne) {
            this.beiPkOne = beiPkOne;
        }

        /**
         * Non-static like the other inner classes here, so creating one needs a PkPao instance.
         * Both pkOne and beiPkOne use this type.
         */
        public class Pk {

            private String userId;
            private String userName;
            private String liveRtmpUrl;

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
    }
    //PK结束

    //红包动画开始
    public static class RedPackPao {

        private int paoType;
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String sendColor;
        private String userRedpackId;
        /**
         * Holds a single RedPack, not a list, despite the field name.
         */
        private RedPack redPackList;
        private AnchorUser anchorOne;
        private UserPic _signList;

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

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getUserRedpackId() {
            return userRedpackId;
        }

        public void setUserRedpackId(String userRedpackId) {
            this.userRedpackId = userRedpackId;
        }

        public RedPack getRedPackList() {
            return redPackList;
        }

        public void setRedPackList(RedPack redPackList) {
            this.redPackList = redPackList;
        }

        public AnchorUser getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(AnchorUser anchorOne) {
            this.anchorOne = anchorOne;
        }

        /**
         * Non-static inner class, so it needs a RedPackPao instance. All of its fields are
         * Strings.
         */
        public class RedPack {

            private String redpackId;
            private String redpackName;
            private String redpackImgUrl;
            private String redpackImgDongUrl;
            private String redpackCartoon;
            private String redpackCartoonTime;
            private String redpackCartoonMusic;

            public String getRedpackId() {
                return redpackId;
            }

            public void setRedpackId(String redpackId) {
                this.redpackId = redpackId;
            }

            public String getRedpackName() {
                return redpackName;
            }

            public void setRedpackName(String redpackName) {
                this.redpackName = redpackName;
            }

            public String getRedpackImgUrl() {
                return redpackImgUrl;
            }

            public void setRedpackImgUrl(String redpackImgUrl) {
                this.redpackImgUrl = redpackImgUrl;
            }

            public String getRedpackImgDongUrl() {
                return redpackImgDongUrl;
            }

            public void setRedpackImgDongUrl(String redpackImgDongUrl) {
                this.redpackImgDongUrl = redpackImgDongUrl;
            }

            public String getRedpackCartoon() {
                return redpackCartoon;
            }

            public void setRedpackCartoon(String redpackCartoon) {
                this.redpackCartoon = redpackCartoon;
            }

            public String getRedpackCartoonTime() {
                return redpackCartoonTime;
            }

            public void setRedpackCartoonTime(String redpackCartoonTime) {
                this.redpackCartoonTime = redpackCartoonTime;
            }

            public String getRedpackCartoonMusic() {
                return redpackCartoonMusic;
            }

            public void setRedpackCartoonMusic(String redpackCartoonMusic) {
                this.redpackCartoonMusic = redpackCartoonMusic;
            }
        }

        public class AnchorUser {

            private String userId;
            private String userName;
            private String liveRtmpUrl;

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
    }
    //红包动画结束

    //礼物动画开始
    public static class GiftPao {

        private int paoType;
        /**
         * userId and isYin are int here, while the other classes in RoomBean keep them as String.
         * Values need converting when moved between them, and an unset int reads as 0.
         */
        private int userId;
        private int isYin;
        private String userName;
        private String userLevelColor;
        /**
         * Holds a single GiftListBean, not a list, while GamePao.giftList is a List of GameGift.
         */
        private GiftListBean giftList;
        private SendToBean sendTo;
        private AnchorOneBean anchorOne;
        private UserPic _signList;
        private int huoBaseZuan;
        private int sendZuan;

        public int getSendZuan() {
            return sendZuan;
        }

        public void setSendZuan(int sendZuan) {
            this.sendZuan = sendZuan;
        }

        public int getHuoBaseZuan() {
            return huoBaseZuan;
        }

        public void setHuoBaseZuan(int huoBaseZuan) {
            this.huoBaseZuan = huoBaseZuan;
        }

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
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

        public GiftListBean getGiftList() {
            return giftList;
        }

        public void setGiftList(GiftListBean giftList) {
            this.giftList = giftList;
        }

        public SendToBean getSendTo() {
            return sendTo;
        }

        public void setSendTo(SendToBean sendTo) {
            this.sendTo = sendTo;
        }

        public AnchorOneBean getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(AnchorOneBean anchorOne) {
            this.anchorOne = anchorOne;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        /**
         * Static, unlike the nested classes of GuardPao, RedPackPao and GamePao, so it can be
         * created without a GiftPao instance. The same holds for SendToBean and AnchorOneBean.
         */
        public static class GiftListBean {

            /**
             * An int here, while GameGift keeps giftId as a String.
             */
            private int giftId;
            private String giftName;
            private String giftImgUrl;
            private String giftImgDongUrl;
            private String giftCartoon;
            /**
             * An int here, while the matching time fields in Guard and RedPack are String.
             */
            private int giftCartoonTime;
            private String giftCartoonMusic;
            /**
             * giftCount is a String even though giftId and giftCartoonTime in this class are int.
             */
            private String giftCount;

            public int getGiftId() {
                return giftId;
            }

            public void setGiftId(int giftId) {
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

            public String getGiftImgDongUrl() {
                return giftImgDongUrl;
            }

            public void setGiftImgDongUrl(String giftImgDongUrl) {
                this.giftImgDongUrl = giftImgDongUrl;
            }

            public String getGiftCartoon() {
                return giftCartoon;
            }

            public void setGiftCartoon(String giftCartoon) {
                this.giftCartoon = giftCartoon;
            }

            public int getGiftCartoonTime() {
                return giftCartoonTime;
            }

            public void setGiftCartoonTime(int giftCartoonTime) {
                this.giftCartoonTime = giftCartoonTime;
            }

            public String getGiftCartoonMusic() {
                return giftCartoonMusic;
            }

            public void setGiftCartoonMusic(String giftCartoonMusic) {
                this.giftCartoonMusic = giftCartoonMusic;
            }

            public String getGiftCount() {
                return giftCount;
            }

            public void setGiftCount(String giftCount) {
                this.giftCount = giftCount;
            }
        }

        public static class SendToBean {

            private int userId;
            private int isYin;
            private String userName;
            private String userLevelColor;
            private int isAnchorSelf;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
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

            // Falls back to white when empty and adds a leading '#' when missing; the field itself is left unchanged.
            public String getUserLevelColor() {
                // Works on a local copy, so the stored value stays raw. Reading this and passing
                // the result back to the setter stores the normalized form, and later reads return
                // the same string.
                String userLevelColor = this.userLevelColor;
                if (StringUtils.isEmpty(userLevelColor)) {
                    // Both null and "" end up here, so this getter never returns null.
                    userLevelColor = "#ffffff";
                } else {
                    // Only a missing leading '#' is added and the rest passes through unchecked:
                    // "ff0000" becomes "#ff0000", "#ff0000" stays as it is, and a blank string
                    // such as " " is not empty and becomes "# ".
                    if (!userLevelColor.startsWith("#")) {
                        userLevelColor = "#" + userLevelColor;
                    }
                }
                return userLevelColor;
            }

            public void setUserLevelColor(String userLevelColor) {
                this.userLevelColor = userLevelColor;
            }

            public int getIsAnchorSelf() {
                return isAnchorSelf;
            }

            public void setIsAnchorSelf(int isAnchorSelf) {
                this.isAnchorSelf = isAnchorSelf;
            }
        }

        public static class AnchorOneBean {

            private String userId;
            private String userName;
            private String liveRtmpUrl;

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
    }
    //礼物动画结束

    public static class GamePao {

        private int paoType;
        private AnchorUser anchorOne;
        private String userId;
        /**
         * userId and isYin are Strings here, as in GuardPao, not int as in GiftPao.
         */
        private String isYin;
        private String userName;
        private String userLevelColor;
        private Game gameOne;
        private List<GameGift> giftList;
        private UserPic _signList;

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public AnchorUser getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(AnchorUser anchorOne) {
            this.anchorOne = anchorOne;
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

        public Game getGameOne() {
            return gameOne;
        }

        public void setGameOne(Game gameOne) {
            this.gameOne = gameOne;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this object. It is
         * null until set.
         */
        public List<GameGift> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GameGift> giftList) {
            this.giftList = giftList;
        }

        /**
         * Non-static and shaped differently from the other AnchorUser classes: it has no userName
         * and has a String anchorOne instead.
         */
        public class AnchorUser {

            private String liveRtmpUrl;
            private String userId;
            /**
             * This String field shares its name with GamePao.anchorOne, which is of type
             * AnchorUser. The two hold unrelated values.
             */
            private String anchorOne;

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

            public String getAnchorOne() {
                return anchorOne;
            }

            public void setAnchorOne(String anchorOne) {
                this.anchorOne = anchorOne;
            }
        }

        /**
         * Non-static inner class. All its fields, ids included, are Strings.
         */
        public class Game {

            private String gameBaseId;
            private String gameName;
            private String gameListId;
            private String gameListName;
            private String gameListActive;
            private String gameListSmallImg;

            public String getGameBaseId() {
                return gameBaseId;
            }

            public void setGameBaseId(String gameBaseId) {
                this.gameBaseId = gameBaseId;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public String getGameListId() {
                return gameListId;
            }

            public void setGameListId(String gameListId) {
                this.gameListId = gameListId;
            }

            public String getGameListName() {
                return gameListName;
            }

            public void setGameListName(String gameListName) {
                this.gameListName = gameListName;
            }

            public String getGameListActive() {
                return gameListActive;
            }

            public void setGameListActive(String gameListActive) {
                this.gameListActive = gameListActive;
            }

            public String getGameListSmallImg() {
                return gameListSmallImg;
            }

            public void setGameListSmallImg(String gameListSmallImg) {
                this.gameListSmallImg = gameListSmallImg;
            }
        }

        /**
         * Non-static inner class. giftId and giftCount are Strings here, unlike
         * GiftListBean.giftId.
         */
        public class GameGift {

            private String giftId;
            private String giftName;
            private String giftImgUrl;
            private String giftCount;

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
     * Same user fields as GuardPao but without the nested objects or amounts. isYin stays a String
     * here.
     */
    public static class PkBlackOut {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String sendColor;
        private UserPic _signList;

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

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }
    }

    //PK变色开始
    public static class PKBlackIn {

        /**
         * Carries only a colour string, kept as stored with no normalization.
         */
        private String sendColor;

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }
    }

    //PK变色结束

    public static class ManagerCancle {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * signList and _signList are separate fields that differ only by the underscore: one is a
         * List of SignList, the other a single UserPic.
         */
        private List<SignList> signList;
        private UserPic _signList;

        /**
         * Returns the stored list itself, so changes made through it show up in this object. It is
         * null until set.
         */
        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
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
    }

}
