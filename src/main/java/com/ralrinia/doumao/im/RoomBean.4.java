package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.LiveRankUser;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

/**
 * Holder for the room message payload types below. Most are non-static inner classes, so code can
 * only create them through a RoomBean instance, as in new RoomBean().new FansInto(). LiveRank and
 * BigGiftPao are static nested classes and need no RoomBean instance. Every getter returns the
 * stored reference unchanged, so a returned list is the same object held here. An unset field
 * reads as null, or as 0 for int fields.
 */
public class RoomBean {

    /**
     * 进入
     */
    public class FansInto {

        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        /**
         * Held as a String, like every count in this file, so callers must parse it and handle
         * null or non-numeric text. Only FansInto carries it; FansEixt and FansUp otherwise have
         * the same fields.
         */
        private String totalZuan;
        private List<SignList> signList;

        /**
         * Distinct from signList despite the name: it is a single UserPic, set and read on its
         * own, and nothing here keeps it in step with the list.
         */
        private UserPic _signList;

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

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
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

        public String getTotalZuan() {
            return totalZuan;
        }

        public void setTotalZuan(String totalZuan) {
            this.totalZuan = totalZuan;
        }

    }

    /**
     * 退出
     */
    public class FansEixt {

        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        private List<SignList> signList;

        private UserPic _signList;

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

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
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

    public class FansUp {

        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        private List<SignList> signList;

        private UserPic _signList;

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

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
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
     * 周榜
     */
    public class WeekAnchor {

        private String userId;
        private String userName;
        private String isYin;
        /**
         * Carries anchorLevelColor instead of the userLevelColor used by the fan payloads, so code
         * that reads a level color across types must pick the field per type.
         */
        private String anchorLevelColor;
        private List<SignList> signList;

        private UserPic _signList;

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

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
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

    /**
     * 周星
     */
    public class WeekAnchorNo1 {

        private String userId;
        private String userName;
        private String giftCount;
        private String isYin;
        /**
         * Same anchorLevelColor naming as WeekAnchor, which has the same fields except for
         * giftCount.
         */
        private String anchorLevelColor;
        private List<SignList> signList;

        private UserPic _signList;

        public String getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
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

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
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

    /**
     * 头条改变
     */
    public class HeadChange {

        /**
         * userId and firstCount are ints here, while each UserListEntity keeps its userId and
         * count as Strings, so compare ids only after converting one side. An unset int reads as
         * 0, so a missing value cannot be told apart from a real zero.
         */
        private int userId;
        private String userName;
        private int firstCount;
        private List<UserListEntity> userList;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setFirstCount(int firstCount) {
            this.firstCount = firstCount;
        }

        public void setUserList(List<UserListEntity> userList) {
            this.userList = userList;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getFirstCount() {
            return firstCount;
        }

        public List<UserListEntity> getUserList() {
            return userList;
        }

        /**
         * Nested inside an inner class, so creating one in code needs a HeadChange instance, which
         * itself needs a RoomBean.
         */
        public class UserListEntity {

            /**
             * Both fields are Strings, unlike the int userId and firstCount on the enclosing
             * HeadChange.
             */
            private String userId;
            private String count;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }
    }

    /**
     * Static, so it can be created without a RoomBean instance. The list stays null until set, and
     * the getter hands back that same list, not a copy.
     */
    public static class LiveRank {

        private List<LiveRankUser> zaiUserList;

        public List<LiveRankUser> getZaiUserList() {
            return zaiUserList;
        }

        public void setZaiUserList(List<LiveRankUser> zaiUserList) {
            this.zaiUserList = zaiUserList;
        }
    }


    /**
     * 消息总榜
     */

    public class HeadResult {

        private String userId;
        private String userName;
        private String userImg;
        private String anchorLevelColor;
        private String giftCount;
        /**
         * A separate nested user with its own userGiftCount. The giftCount above sits on the outer
         * payload, so giftCount and userGiftCount are separate values.
         */
        private MaxUser songMaxUser;
        private List<SignList> signList;

        private UserPic _signList;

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

        public String getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public MaxUser getSongMaxUser() {
            return songMaxUser;
        }

        public void setSongMaxUser(MaxUser songMaxUser) {
            this.songMaxUser = songMaxUser;
        }

        public class MaxUser {
            private String userId;
            private String isYin;
            private String userName;
            private String userImg;
            private String userLevelColor;
            /**
             * Parsed by callers like the other String counts. Null and non-numeric text must be
             * handled.
             */
            private String userGiftCount;
            private List<SignList> signList;

            private UserPic _signList;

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

            public String getUserGiftCount() {
                return userGiftCount;
            }

            public void setUserGiftCount(String userGiftCount) {
                this.userGiftCount = userGiftCount;
            }

            public String getUserLevelColor() {
                return userLevelColor;
            }

            public void setUserLevelColor(String userLevelColor) {
                this.userLevelColor = userLevelColor;
            }

            public String getIsYin() {
                return isYin;
            }

            public void setIsYin(String isYin) {
                this.isYin = isYin;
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

    /**
     * 禁言取消
     */
    public class MuteEnd {

        /**
         * The user sits one level down under userOne instead of in top-level fields, so readers
         * must null-check getUserOne() before using any user field.
         */
        private User userOne;

        public User getUserOne() {
            return userOne;
        }

        public void setUserOne(User userOne) {
            this.userOne = userOne;
        }

        public class User {

            private String userId;
            private String userName;
            private String isYin;
            private String userLevelColor;
            private List<SignList> signList;

            private UserPic _signList;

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

            public String getIsYin() {
                return isYin;
            }

            public void setIsYin(String isYin) {
                this.isYin = isYin;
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
    }

    /**
     * 全体禁言取消
     */
    public class AllMuteCencel {

        /**
         * Carries only sendColor, with no user fields, unlike the single-user mute payload above.
         */
        private String sendColor;

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }
    }

    /**
     * Static, unlike most payloads here. It has no signList field, only the single UserPic in
     * _signList.
     */
    public static class BigGiftPao {

        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;

        private UserPic _signList;

        /**
         * An int, so it reads as 0 when never set. Its values are not given any meaning inside
         * this class.
         */
        private int paoType;
        /**
         * Typed with the classes declared in GiftPao; the AnchorOneBean and SendToBean nested in
         * this class are separate declarations, so edits there do not change these fields.
         */
        private GiftPao.AnchorOneBean anchorOne;
        private Gift giftList;
        private GiftPao.SendToBean sendTo;

        public GiftPao.SendToBean getSendTo() {
            return sendTo;
        }

        public void setSendTo(GiftPao.SendToBean sendTo) {
            this.sendTo = sendTo;
        }

        public GiftPao.AnchorOneBean getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(GiftPao.AnchorOneBean anchorOne) {
            this.anchorOne = anchorOne;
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

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }


        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public Gift getGiftList() {
            return giftList;
        }

        public void setGiftList(Gift giftList) {
            this.giftList = giftList;
        }

        public int getPaoType() {
            return paoType;
        }

        public void setPaoType(int paoType) {
            this.paoType = paoType;
        }

        public class SendToBean {

            private int userId;
            /**
             * isYin is an int here but a String in every other payload in this file, so a shared
             * check on it needs a conversion.
             */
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

            // Falls back to white and ensures a leading '#', without changing the stored value
            public String getUserLevelColor() {
                // StringUtils.isEmpty is true only for null or zero length, so null and "" both
                // give "#ffffff", while a blank " " is not empty and comes back as "# ".
                String userLevelColor = this.userLevelColor;
                if (StringUtils.isEmpty(userLevelColor)) {
                    userLevelColor = "#ffffff";
                } else if (!userLevelColor.startsWith("#")) {
                    userLevelColor = "#" + userLevelColor;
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

        /**
         * Not the same type as BigGameGift.Gift. Here giftId is an int, there it is a String, and
         * the field sets differ, so code handling both gift payloads cannot share one type.
         */
        public class Gift {

            private int giftId;
            private String giftName;
            private String giftImgUrl;
            private String giftImgDongUrl;
            private String giftCount;
            private String giftCartoon;
            /**
             * An int, so an unset duration reads as 0, while the other animation fields read as
             * null.
             */
            private int giftCartoonTime;
            private String giftCartoonMusic;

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

            public String getGiftCount() {
                return giftCount;
            }

            public void setGiftCount(String giftCount) {
                this.giftCount = giftCount;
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
        }
    }

    public class BigGameGift {

        private String userId;
        private String userName;
        private String userLevelColor;
        private String isYin;

        private List<SignList> signList;
        private Anchor anchorOne;
        private Game gameOne;
        private Gift giftOne;

        public Gift getGiftOne() {
            return giftOne;
        }

        public void setGiftOne(Gift giftOne) {
            this.giftOne = giftOne;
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

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }


        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        private UserPic _signList;


        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public Anchor getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(Anchor anchorOne) {
            this.anchorOne = anchorOne;
        }

        public Game getGameOne() {
            return gameOne;
        }

        public void setGameOne(Game gameOne) {
            this.gameOne = gameOne;
        }

        /**
         * Same three fields as BigGiftPao.AnchorOneBean but a separate, non-static type, so one
         * cannot be passed where the other is expected.
         */
        public class Anchor {
            private String userId;
            private String userName;
            private String liveRtmpUrl;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getLiveRtmpUrl() {
                return liveRtmpUrl;
            }

            public void setLiveRtmpUrl(String liveRtmpUrl) {
                this.liveRtmpUrl = liveRtmpUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * Every game field is a String, ids included, so numeric comparisons need parsing first.
         */
        public class Game {
            private String gameName;
            private String gameBaseId;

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
         * Counterpart of BigGiftPao.Gift with a String giftId and a giftZuan field in place of the
         * animation fields. The same simple name means an import decides which one is meant.
         */
        public class Gift {
            private String giftCount;
            private String giftZuan;

            private String giftId;
            private String giftName;
            private String giftImgUrl;

            public void setGiftId(String giftId) {
                this.giftId = giftId;
            }

            public void setGiftName(String giftName) {
                this.giftName = giftName;
            }

            public void setGiftImgUrl(String giftImgUrl) {
                this.giftImgUrl = giftImgUrl;
            }

            public String getGiftId() {
                return giftId;
            }

            public String getGiftName() {
                return giftName;
            }

            public String getGiftImgUrl() {
                return giftImgUrl;
            }

            public String getGiftCount() {
                return giftCount;
            }

            public void setGiftCount(String giftCount) {
                this.giftCount = giftCount;
            }

            public String getGiftZuan() {
                return giftZuan;
            }

            public void setGiftZuan(String giftZuan) {
                this.giftZuan = giftZuan;
            }
        }


    }
}
