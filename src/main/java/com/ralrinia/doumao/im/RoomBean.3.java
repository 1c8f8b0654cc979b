package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.TeamPk;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

import org.json.JSONObject;

/**
 * Container for the payload types of room messages. Every type except TeamPkPrepare is a
 * non-static inner class, so creating one with new needs an enclosing RoomBean instance, and a
 * nested entity also needs its immediate outer instance.
 */
public class RoomBean {

    /**
     * This is the only static nested type here, so it can be created without a RoomBean. Its list
     * element type, TeamPkBegin.TeamPkTeamUserListEntity, is still an inner class of an inner
     * class.
     */
    public static class TeamPkPrepare {

        private String teamPkChannel;
        /**
         * This is an int here, while TeamPkBegin, TeamPkReLine and TeamPkGift declare teamPkLei as
         * a String. Moving the value between these types needs an explicit conversion.
         */
        private int teamPkLei;
        /**
         * The setter stores the caller's list itself, not a copy, and the getter hands that same
         * list back. Changes made through either side are seen by both.
         */
        private List<TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList;
        /**
         * This is a mutable org.json object shared by reference in the same way. It may be null if
         * it was never set.
         */
        private JSONObject teamAllTeamPosition;
        private List<String> teamAllTeam;
        private int position;

        public List<TeamPkBegin.TeamPkTeamUserListEntity> getTeamPkTeamUserList() {
            return teamPkTeamUserList;
        }

        public void setTeamPkTeamUserList(List<TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList) {
            this.teamPkTeamUserList = teamPkTeamUserList;
        }

        public List<String> getTeamAllTeam() {
            return teamAllTeam;
        }

        public void setTeamAllTeam(List<String> teamAllTeam) {
            this.teamAllTeam = teamAllTeam;
        }

        public JSONObject getTeamAllTeamPosition() {
            return teamAllTeamPosition;
        }

        public void setTeamAllTeamPosition(JSONObject teamAllTeamPosition) {
            this.teamAllTeamPosition = teamAllTeamPosition;
        }

        public String getTeamPkChannel() {
            return teamPkChannel;
        }

        public void setTeamPkChannel(String teamPkChannel) {
            this.teamPkChannel = teamPkChannel;
        }

        public int getTeamPkLei() {
            return teamPkLei;
        }

        public void setTeamPkLei(int teamPkLei) {
            this.teamPkLei = teamPkLei;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * The user-list and stream-info entity types declared here are also used by TeamPkPrepare and
     * TeamPkReLine. Changing their fields changes the shape of all three messages.
     */
    public class TeamPkBegin {
        private TeamPk.Teampk teamPkChatRoom;
        private int laterTime;
        private TeamPkRtmpInfoEntity teamPkRtmpInfo;//推流地址
        private List<TeamPkTeamUserListEntity> teamPkTeamUserList;
        private int position;

        /**
         * This is a String here, but TeamPkPrepare keeps an int under the same name.
         */
        private String teamPkLei;

        public TeamPk.Teampk getTeamPkChatRoom() {
            return teamPkChatRoom;
        }

        public String getTeamPkLei() {
            return teamPkLei;
        }

        public void setTeamPkLei(String teamPkLei) {
            this.teamPkLei = teamPkLei;
        }

        public void setTeamPkChatRoom(TeamPk.Teampk teamPkChatRoom) {
            this.teamPkChatRoom = teamPkChatRoom;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public void setTeamPkRtmpInfo(TeamPkRtmpInfoEntity teamPkRtmpInfo) {
            this.teamPkRtmpInfo = teamPkRtmpInfo;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTeamPkTeamUserList(List<TeamPkTeamUserListEntity> teamPkTeamUserList) {
            this.teamPkTeamUserList = teamPkTeamUserList;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public TeamPkRtmpInfoEntity getTeamPkRtmpInfo() {
            return teamPkRtmpInfo;
        }

        public int getPosition() {
            return position;
        }

        public List<TeamPkTeamUserListEntity> getTeamPkTeamUserList() {
            return teamPkTeamUserList;
        }

        /**
         * All five fields are plain strings with no defaults, and each getter returns null until
         * its setter runs.
         */
        public class TeamPkRtmpInfoEntity {

            private String hunLiuName;
            private String liveRtmpUrl;
            private String rtmpRtmpUrl;
            private String teamPkAllRtrmpUrl;
            private String streamId;

            public void setTeamPkAllRtrmpUrl(String teamPkAllRtrmpUrl) {
                this.teamPkAllRtrmpUrl = teamPkAllRtrmpUrl;
            }

            public void setStreamId(String streamId) {
                this.streamId = streamId;
            }

            public void setHunLiuName(String hunLiuName) {
                this.hunLiuName = hunLiuName;
            }

            public void setLiveRtmpUrl(String liveRtmpUrl) {
                this.liveRtmpUrl = liveRtmpUrl;
            }

            public void setRtmpRtmpUrl(String rtmpRtmpUrl) {
                this.rtmpRtmpUrl = rtmpRtmpUrl;
            }

            public String getTeamPkAllRtrmpUrl() {
                return teamPkAllRtrmpUrl;
            }

            public String getStreamId() {
                return streamId;
            }

            public String getHunLiuName() {
                return hunLiuName;
            }

            public String getLiveRtmpUrl() {
                return liveRtmpUrl;
            }

            public String getRtmpRtmpUrl() {
                return rtmpRtmpUrl;
            }
        }

        /**
         * giftCount is a String, unlike the int gift totals on TeamPkReLine and TeamPkGift. It has
         * to be parsed before it can be used in arithmetic.
         */
        public class TeamPkTeamUserListEntity {

            private String userId;
            private String userName;
            private String wyyChroomId;
            private String giftCount;

            public String getGiftCount() {
                return giftCount;
            }

            public void setGiftCount(String giftCount) {
                this.giftCount = giftCount;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setWyyChroomId(String wyyChroomId) {
                this.wyyChroomId = wyyChroomId;
            }

            public String getUserName() {
                return userName;
            }

            public String getWyyChroomId() {
                return wyyChroomId;
            }
        }
    }

    /**
     * This carries a superset of the fields in TeamPkPrepare and TeamPkBegin plus gift totals,
     * status and result. It reuses TeamPkBegin's nested entity types, so its JSON shape follows
     * theirs.
     */
    public class TeamPkReLine {
        private int bili;
        private int bluePkGiftTotal;
        private int laterTime;
        private int position;
        private int redPkGiftTotal;
        private List<String> teamAllTeam;
        private JSONObject teamAllTeamPosition;
        private String teamPkChannel;
        private TeamPk.Teampk teamPkChatRoom;
        private String teamPkLei;
        private int teamPkResult;
        /**
         * This is the same entity type that TeamPkBegin uses, so an edit to TeamPkRtmpInfoEntity
         * affects both messages.
         */
        private TeamPkBegin.TeamPkRtmpInfoEntity teamPkRtmpInfo;//推流地址
        private int teamPkStatus;
        private List<TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList;

        public TeamPk.Teampk getTeamPkChatRoom() {
            return teamPkChatRoom;
        }

        public void setTeamPkChatRoom(TeamPk.Teampk teamPkChatRoom) {
            this.teamPkChatRoom = teamPkChatRoom;
        }

        public String getTeamPkChannel() {
            return teamPkChannel;
        }

        public void setTeamPkChannel(String teamPkChannel) {
            this.teamPkChannel = teamPkChannel;
        }

        public List<String> getTeamAllTeam() {
            return teamAllTeam;
        }

        public void setTeamAllTeam(List<String> teamAllTeam) {
            this.teamAllTeam = teamAllTeam;
        }

        public JSONObject getTeamAllTeamPosition() {
            return teamAllTeamPosition;
        }

        public void setTeamAllTeamPosition(JSONObject teamAllTeamPosition) {
            this.teamAllTeamPosition = teamAllTeamPosition;
        }

        public String getTeamPkLei() {
            return teamPkLei;
        }

        public void setTeamPkLei(String teamPkLei) {
            this.teamPkLei = teamPkLei;
        }

        public List<TeamPkBegin.TeamPkTeamUserListEntity> getTeamPkTeamUserList() {
            return teamPkTeamUserList;
        }

        public void setTeamPkTeamUserList(List<TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList) {
            this.teamPkTeamUserList = teamPkTeamUserList;
        }

        public int getRedPkGiftTotal() {
            return redPkGiftTotal;
        }

        public void setRedPkGiftTotal(int redPkGiftTotal) {
            this.redPkGiftTotal = redPkGiftTotal;
        }

        public int getBluePkGiftTotal() {
            return bluePkGiftTotal;
        }

        public void setBluePkGiftTotal(int bluePkGiftTotal) {
            this.bluePkGiftTotal = bluePkGiftTotal;
        }

        public TeamPkBegin.TeamPkRtmpInfoEntity getTeamPkRtmpInfo() {
            return teamPkRtmpInfo;
        }

        public void setTeamPkRtmpInfo(TeamPkBegin.TeamPkRtmpInfoEntity teamPkRtmpInfo) {
            this.teamPkRtmpInfo = teamPkRtmpInfo;
        }

        public int getBili() {
            return bili;
        }

        public void setBili(int bili) {
            this.bili = bili;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public int getTeamPkStatus() {
            return teamPkStatus;
        }

        public void setTeamPkStatus(int teamPkStatus) {
            this.teamPkStatus = teamPkStatus;
        }

        public int getTeamPkResult() {
            return teamPkResult;
        }

        public void setTeamPkResult(int teamPkResult) {
            this.teamPkResult = teamPkResult;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class TeamPkCnvassing {
        private int laterTime;

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public int getLaterTime() {
            return laterTime;
        }
    }

    public class TeamPkEnd {

        private int isOver;

        public void setIsOver(int isOver) {
            this.isOver = isOver;
        }

        public int getIsOver() {
            return isOver;
        }
    }

    /**
     * The gift totals are ints and default to 0 when never set.
     */
    public class TeamPkGift {
        private String teamPkLei;
        private int redPkGiftTotal;
        private int bluePkGiftTotal;
        /**
         * These are boxed Integer elements. A null entry throws NullPointerException when it is
         * unboxed into an int.
         */
        private List<Integer> teamTeamGiftList;
        private int bili;

        public String getTeamPkLei() {
            return teamPkLei;
        }

        public void setTeamPkLei(String teamPkLei) {
            this.teamPkLei = teamPkLei;
        }

        public void setRedPkGiftTotal(int redPkGiftTotal) {
            this.redPkGiftTotal = redPkGiftTotal;
        }

        public void setBluePkGiftTotal(int bluePkGiftTotal) {
            this.bluePkGiftTotal = bluePkGiftTotal;
        }

        public void setTeamTeamGiftList(List<Integer> teamTeamGiftList) {
            this.teamTeamGiftList = teamTeamGiftList;
        }

        public void setBili(int bili) {
            this.bili = bili;
        }

        public int getRedPkGiftTotal() {
            return redPkGiftTotal;
        }

        public int getBluePkGiftTotal() {
            return bluePkGiftTotal;
        }

        public List<Integer> getTeamTeamGiftList() {
            return teamTeamGiftList;
        }

        public int getBili() {
            return bili;
        }
    }

    /**
     * The two UserData fields are inner-class instances of this type and stay null until their
     * setters run.
     */
    public class TeamPkPunishment {

        private String isShowTan;
        private int laterTime;
        private int teamPkResult;
        private UserData leftUserOne;
        private UserData rightUserOne;


        public String getIsShowTan() {
            return isShowTan;
        }

        public UserData getLeftUserOne() {
            return leftUserOne;
        }

        public void setLeftUserOne(UserData leftUserOne) {
            this.leftUserOne = leftUserOne;
        }

        public UserData getRightUserOne() {
            return rightUserOne;
        }

        public void setRightUserOne(UserData rightUserOne) {
            this.rightUserOne = rightUserOne;
        }

        public void setIsShowTan(String isShowTan) {
            this.isShowTan = isShowTan;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public void setTeamPkResult(int teamPkResult) {
            this.teamPkResult = teamPkResult;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public int getTeamPkResult() {
            return teamPkResult;
        }

        /**
         * This repeats the same user fields as Noble, BoxGift, OpenRedPack and Wish, and keeps
         * both _signList and signList.
         */
        public class UserData {

            private String userId;
            private String userName;
            private String userImg;
            private String isYin;
            /**
             * This field is distinct from signList below. This one is a single UserPic reached
             * through get_signList, while signList is a List<SignList>. The two must not be
             * swapped.
             */
            private UserPic _signList;
            private String giftCount;
            private List<SignList> signList;


            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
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
        }
    }

    /**
     * 飘窗
     */
    public class Noble {

        /**
         * Every field is a plain reference with no default, and each getter except getAnchorId
         * returns null until its setter is called.
         */
        private String userId;
        private String userName;
        private String userImg;
        private String anchorId;
        private String userLevelColor;
        private String isYin;
        /**
         * This is a single UserPic, separate from the signList list declared below.
         */
        private UserPic _signList;
        private NobleInfo nobilityInfo;
        private String sendColor;//发言颜色
        private List<SignList> signList;

        /**
         * Callers must set anchorId before calling this getter. equals is invoked on the field
         * itself, so a null value throws NullPointerException. Any other value, including "0", is
         * returned unchanged.
         */
        public String getAnchorId() {
            if (anchorId.equals("0")) {
                anchorId = "0";
            }
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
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

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public NobleInfo getNobilityInfo() {
            return nobilityInfo;
        }

        public void setNobilityInfo(NobleInfo nobilityInfo) {
            this.nobilityInfo = nobilityInfo;
        }


        public class NobleInfo {

            private String paoBackgroundImgUrl;
            private String nobilityBaseId;
            private String nobilityBaseName;

            public String getPaoBackgroundImgUrl() {
                return paoBackgroundImgUrl;
            }

            public void setPaoBackgroundImgUrl(String paoBackgroundImgUrl) {
                this.paoBackgroundImgUrl = paoBackgroundImgUrl;
            }

            public String getNobilityBaseId() {
                return nobilityBaseId;
            }

            public void setNobilityBaseId(String nobilityBaseId) {
                this.nobilityBaseId = nobilityBaseId;
            }

            public String getNobilityBaseName() {
                return nobilityBaseName;
            }

            public void setNobilityBaseName(String nobilityBaseName) {
                this.nobilityBaseName = nobilityBaseName;
            }
        }

    }

    /**
     * 礼物对象
     */
    public class BoxGift {

        /**
         * These are the same user fields as in Noble, minus anchorId and the nobility info. The
         * gift itself is the nested Gift object.
         */
        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        private List<SignList> signList;
        private UserPic _signList;
        private String sendColor;

        /**
         * This is an inner-class instance of BoxGift. It stays null until setGift runs, and the
         * getter returns that null as is.
         */
        private Gift gift;

        public Gift getGift() {
            return gift;
        }

        public void setGift(Gift gift) {
            this.gift = gift;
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

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }


        public class Gift {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

    }

    /**
     * 红包对象
     */
    public class OpenRedPack {

        /**
         * The field name starts with "get", so its accessor pair is getGetRedPack and
         * setGetRedPack. Renaming the field changes those method names.
         */
        private RedPack getRedPack;
        /**
         * This and getRedPack share the nested RedPack type. Each RedPack carries its own userId
         * and userName, separate from the outer ones.
         */
        private RedPack sendRedPack;
        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        private UserPic _signList;
        private List<SignList> signList;

        public RedPack getSendRedPack() {
            return sendRedPack;
        }

        public void setSendRedPack(RedPack sendRedPack) {
            this.sendRedPack = sendRedPack;
        }

        public RedPack getGetRedPack() {
            return getRedPack;
        }

        public void setGetRedPack(RedPack getRedPack) {
            this.getRedPack = getRedPack;
        }

        /**
         * This never returns null. Both null and "" come back as "", and a null field is
         * overwritten with "" on the first call. After that, the field reads as set even if
         * setUserId was never called.
         */
        public String getUserId() {
            if (StringUtils.isEmpty(userId)) {
                userId = "";
            }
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

        /**
         * Both getUserId and getAmount write their default back into the field, so calling a
         * getter changes the object's state.
         */
        public class RedPack {

            private String redPackId;
            private String amount;
            private String userName;
            private String userId;
            private String userLevelColor;
            private String isYin;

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

            /**
             * The same rule applies as in the outer getUserId: null or "" yields "", and a null
             * field is replaced.
             */
            public String getUserId() {
                if (StringUtils.isEmpty(userId)) {
                    userId = "";
                }
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getRedPackId() {
                return redPackId;
            }

            public void setRedPackId(String redPackId) {
                this.redPackId = redPackId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Only null is replaced. An empty amount is kept as it is, and any other text is
             * returned unparsed, so callers must handle "" before converting it to a number.
             */
            public String getAmount() {
                if (amount == null) {
                    amount = "";
                }
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }

    /**
     * This has no userLevelColor or isYin, unlike the other user-bearing types. Code that treats
     * these types alike must not expect those fields here.
     */
    public class Wish {

        private String wishContent;
        private String sendColor;
        private String userId;
        private String userName;
        private String userImg;
        private List<SignList> signList;
        /**
         * This is the single UserPic, read through get_signList. It is separate from the signList
         * list above.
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

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getWishContent() {
            return wishContent;
        }

        public void setWishContent(String wishContent) {
            this.wishContent = wishContent;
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
