package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.RtmpInfo;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

/**
 * RoomBean has no fields of its own and only groups the nested types. Every direct nested class is
 * static, so each can be created without a RoomBean instance.
 */
public class RoomBean {
    public static class ManagerSet {
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * _signList holds a single UserPic, while signList holds a list of SignList. They are
         * separate fields, and get_signList and set_signList touch only the UserPic.
         */
        private UserPic _signList;
        private List<SignList> signList;

        /**
         * This returns the stored list itself, not a copy, so changes the caller makes show up
         * here. It is null when the list was never set.
         */
        public List<SignList> getSignList() {
            return signList;
        }

        /**
         * This keeps the caller's list reference, so later changes to that list are seen through
         * this object.
         */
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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }
    }

    /**
     * This has the same user fields as ManagerSet, plus isSuper and a nested userOne. Flags such
     * as isYin and isSuper are kept as strings, not booleans.
     */
    public static class MuteCancle {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private String isSuper;
        private User userOne;

        public String getIsSuper() {
            return isSuper;
        }

        public void setIsSuper(String isSuper) {
            this.isSuper = isSuper;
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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }

        public User getUserOne() {
            return userOne;
        }

        public void setUserOne(User userOne) {
            this.userOne = userOne;
        }


        /**
         * This class is not static, so each User holds a reference to the MuteCancle that created
         * it. Code outside a MuteCancle instance must create one as outer.new User(). It is a
         * separate type from the User classes in Mute, TiRen and PKResult, even though its fields
         * match two of them.
         */
        public class User {
            private String userId;
            private String isYin;
            private String userName;
            private String userLevelColor;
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

            public UserPic get_signList() {
                return _signList;
            }

            public void set_signList(UserPic pic) {
                _signList = pic;
            }
        }
    }

    /**
     * This has the same fields as MuteCancle, but it is a distinct type with its own inner User
     * class.
     */
    public static class Mute {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private String isSuper;
        private User userOne;

        public User getUserOne() {
            return userOne;
        }

        public void setUserOne(User userOne) {
            this.userOne = userOne;
        }

        public String getIsSuper() {
            return isSuper;
        }

        public void setIsSuper(String isSuper) {
            this.isSuper = isSuper;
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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }

        /**
         * This is a non-static inner class like MuteCancle.User, so it needs an enclosing Mute to
         * be created. A Mute.User cannot be passed where a MuteCancle.User or a TiRen.User is
         * expected.
         */
        public class User {
            private String userId;
            private String isYin;
            private String userName;
            private String userLevelColor;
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

            public UserPic get_signList() {
                return _signList;
            }

            public void set_signList(UserPic pic) {
                _signList = pic;
            }
        }

    }

    /**
     * This has the same fields as Mute, plus kickTime, which is kept as a string and returned as
     * set.
     */
    public static class TiRen {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private String isSuper;
        private String kickTime;
        private User userOne;

        public String getKickTime() {
            return kickTime;
        }

        public void setKickTime(String kickTime) {
            this.kickTime = kickTime;
        }

        public User getUserOne() {
            return userOne;
        }

        public void setUserOne(User userOne) {
            this.userOne = userOne;
        }

        public String getIsSuper() {
            return isSuper;
        }

        public void setIsSuper(String isSuper) {
            this.isSuper = isSuper;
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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }

        /**
         * This non-static inner class is tied to an enclosing TiRen. It has the same fields as the
         * other userOne types but is not interchangeable with them.
         */
        public class User {
            private String userId;
            private String isYin;
            private String userName;
            private String userLevelColor;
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

            public UserPic get_signList() {
                return _signList;
            }

            public void set_signList(UserPic pic) {
                _signList = pic;
            }
        }

    }

    /**
     * Both values are kept as plain strings and returned as set, with no defaults.
     */
    public static class FengBo {
        private String fengContent;
        private String sendColor;

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getFengContent() {
            return fengContent;
        }

        public void setFengContent(String fengContent) {
            this.fengContent = fengContent;
        }
    }

    /**
     * This holds only a sendColor string, which is null until set.
     */
    public static class JieFengJin {
        private String sendColor;

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }


    }

    /**
     * This has the same shape as FengBo: jinContent and sendColor are plain strings with no
     * defaults.
     */
    public static class FengJin {
        private String jinContent;
        private String sendColor;

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getJinContent() {
            return jinContent;
        }

        public void setJinContent(String jinContent) {
            this.jinContent = jinContent;
        }
    }

    /**
     * liveStatus is a primitive int, so an unset status cannot be told apart from a status of 0.
     */
    public static class LiveStatusChange {
        private String liveRoomId;
        private int liveStatus;

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }
    }


    public static class Danmu {
        private String danContent;
        private NobilityBaseBarrageEntity nobilityBaseBarrage;

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }

        public void setNobilityBaseBarrage(NobilityBaseBarrageEntity nobilityBaseBarrage) {
            this.nobilityBaseBarrage = nobilityBaseBarrage;
        }

        public String getDanContent() {
            return danContent;
        }

        public NobilityBaseBarrageEntity getNobilityBaseBarrage() {
            return nobilityBaseBarrage;
        }

        /**
         * This class is not static, so an instance can only be created through an enclosing Danmu.
         * An unset nobilityBaseId reads as 0.
         */
        public class NobilityBaseBarrageEntity {
            private String barrageLeftImg;
            private String barrageRightImg;
            private String barrageBgcolor;
            private int nobilityBaseId;

            public void setBarrageLeftImg(String barrageLeftImg) {
                this.barrageLeftImg = barrageLeftImg;
            }

            public void setBarrageRightImg(String barrageRightImg) {
                this.barrageRightImg = barrageRightImg;
            }

            public void setBarrageBgcolor(String barrageBgcolor) {
                this.barrageBgcolor = barrageBgcolor;
            }

            public void setNobilityBaseId(int nobilityBaseId) {
                this.nobilityBaseId = nobilityBaseId;
            }

            public String getBarrageLeftImg() {
                return barrageLeftImg;
            }

            public String getBarrageRightImg() {
                return barrageRightImg;
            }

            public String getBarrageBgcolor() {
                return barrageBgcolor;
            }

            public int getNobilityBaseId() {
                return nobilityBaseId;
            }
        }
    }
    /**
     * The two totals and the two lists are set independently. Nothing here checks that a total
     * matches the entries of its list. bili is a string and is returned exactly as set, with no
     * default.
     */
    public static class PKChange {
        private String bili;
        private String duiGiftTotalCount;
        private String zhuGiftTotalCount;
        private List<PKSfUser> duiShaFaList;
        private List<PKSfUser> zhuShaFaList;

        public List<PKSfUser> getZhuShaFaList() {
            return zhuShaFaList;
        }

        public void setZhuShaFaList(List<PKSfUser> zhuShaFaList) {
            this.zhuShaFaList = zhuShaFaList;
        }

        public List<PKSfUser> getDuiShaFaList() {
            return duiShaFaList;
        }

        public void setDuiShaFaList(List<PKSfUser> duiShaFaList) {
            this.duiShaFaList = duiShaFaList;
        }

        /**
         * A null total is replaced by "0" and written back into the field. From the first read on,
         * the object holds "0", and a null that was set can no longer be told apart from a real
         * zero. The value stays a string, so callers parse it themselves.
         */
        public String getDuiGiftTotalCount() {
            if (duiGiftTotalCount == null) {
                duiGiftTotalCount = "0";
            }
            return duiGiftTotalCount;
        }

        public void setDuiGiftTotalCount(String duiGiftTotalCount) {
            this.duiGiftTotalCount = duiGiftTotalCount;
        }

        /**
         * This uses the same lazy default as the other total. A null becomes "0" and is kept in
         * the field, so this getter changes the object it reads.
         */
        public String getZhuGiftTotalCount() {
            if (zhuGiftTotalCount == null) {
                zhuGiftTotalCount = "0";
            }
            return zhuGiftTotalCount;
        }

        public void setZhuGiftTotalCount(String zhuGiftTotalCount) {
            this.zhuGiftTotalCount = zhuGiftTotalCount;
        }

        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
        }

    }
    /**
     * isBlock is a string flag. It stays null until set, and there is no default.
     */
    public static class PKOver {
        private String isBlock;

        public String getIsBlock() {
            return isBlock;
        }

        public void setIsBlock(String isBlock) {
            this.isBlock = isBlock;
        }
        
    }
    /**
     * pkResult and laterTime are ints and read 0 when never set. The two gift counts are strings
     * that fall back to "0". pkOne and beiPkOne stay null until set.
     */
    public static class PKResult {

        private String zhuGiftCount;
        private String duiGiftCount;
        private int pkResult;
        private int laterTime;
        private User pkOne;
        private User beiPkOne;

        /**
         * Reading a null count stores "0" into the field. Every later read, and any code that
         * looks at the field directly, sees "0" instead of null.
         */
        public String getZhuGiftCount() {
            if (zhuGiftCount == null) {
                zhuGiftCount = "0";
            }
            return zhuGiftCount;
        }

        public void setZhuGiftCount(String zhuGiftCount) {
            this.zhuGiftCount = zhuGiftCount;
        }

        /**
         * This follows the same rule as zhuGiftCount: a null is turned into "0" on the first read
         * and stays "0".
         */
        public String getDuiGiftCount() {
            if (duiGiftCount == null) {
                duiGiftCount = "0";
            }
            return duiGiftCount;
        }

        public void setDuiGiftCount(String duiGiftCount) {
            this.duiGiftCount = duiGiftCount;
        }

        public int getPkResult() {
            return pkResult;
        }

        public void setPkResult(int pkResult) {
            this.pkResult = pkResult;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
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

        /**
         * This is a non-static inner class of PKResult. Its fields differ from the other User
         * classes here: it has userImg and anchorLevel, and no isYin or _signList.
         */
        public class User {

            private String userId;
            private String userName;
            private String userImg;
            private String anchorLevelColor;
            private AnchorLevel anchorLevel;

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

            public AnchorLevel getAnchorLevel() {
                return anchorLevel;
            }

            public void setAnchorLevel(AnchorLevel anchorLevel) {
                this.anchorLevel = anchorLevel;
            }
        }

        /**
         * This is a non-static inner class, so it needs an enclosing PKResult. Its
         * anchorLevelColor is a separate field from User.anchorLevelColor, and setting one leaves
         * the other unchanged.
         */
        public class AnchorLevel {

            private String anchorLevelId;
            private String anchorLevel;
            private String anchorLevelName;
            private String anchorLevelColor;
            private String anchorLevelImgUrl;

            public void setAnchorLevelName(String anchorLevelName) {
                this.anchorLevelName = anchorLevelName;
            }

            public void setAnchorLevelColor(String anchorLevelColor) {
                this.anchorLevelColor = anchorLevelColor;
            }

            public void setAnchorLevelImgUrl(String anchorLevelImgUrl) {
                this.anchorLevelImgUrl = anchorLevelImgUrl;
            }

            public String getAnchorLevelName() {
                return anchorLevelName;
            }

            public String getAnchorLevelColor() {
                return anchorLevelColor;
            }

            public String getAnchorLevelImgUrl() {
                return anchorLevelImgUrl;
            }

            public String getAnchorLevel() {
                return anchorLevel;
            }

            public void setAnchorLevel(String anchorLevel) {
                this.anchorLevel = anchorLevel;
            }

            public String getAnchorLevelId() {
                return anchorLevelId;
            }

            public void setAnchorLevelId(String anchorLevelId) {
                this.anchorLevelId = anchorLevelId;
            }


        }
    }
    /**
     * userId is an int here, while most other classes in this file keep userId as a String.
     * Convert one side before comparing ids across classes. An unset userId or pkHistoryType reads
     * as 0.
     */
    public static class PKApply {
        private UserPic _signList;//Object-用户头像信息
        private String pkBaseTitle;//String-pk主题
        private int pkHistoryType;
        private List<SignList> signList;//Array-用户认证等级标识信息
        private int userId;//用户id
        private String userImg;//用户头像
        private String userLevelColor;//用户等级颜色
        private String userName;//用户名称

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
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

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic pic) {
            _signList = pic;
        }

        /**
         * The stored list is returned as is and is null when never set. The setter below keeps the
         * caller's reference in the same way.
         */
        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public String getPkBaseTitle() {
            return pkBaseTitle;
        }

        public void setPkBaseTitle(String pkBaseTitle) {
            this.pkBaseTitle = pkBaseTitle;
        }

        public int getPkHistoryType() {
            return pkHistoryType;
        }

        public void setPkHistoryType(int pkHistoryType) {
            this.pkHistoryType = pkHistoryType;
        }


    }
    /**
     * isZhu and pkUserId are primitive ints, so they read 0 both when set to zero and when never
     * set. pkChannel and pkRtmpInfo stay null until set.
     */
    public static class PKReceive {

        private String pkChannel;
        private RtmpInfo pkRtmpInfo;
        private int isZhu;
        private int pkUserId;

        public int getIsZhu() {
            return isZhu;
        }

        public void setIsZhu(int isZhu) {
            this.isZhu = isZhu;
        }

        public int getPkUserId() {
            return pkUserId;
        }

        public void setPkUserId(int pkUserId) {
            this.pkUserId = pkUserId;
        }

        public RtmpInfo getPkRtmpInfo() {
            return pkRtmpInfo;
        }

        public void setPkRtmpInfo(RtmpInfo pkRtmpInfo) {
            this.pkRtmpInfo = pkRtmpInfo;
        }

        public String getPkChannel() {
            return pkChannel;
        }

        public void setPkChannel(String pkChannel) {
            this.pkChannel = pkChannel;
        }
    }
    /**
     * userId is an int but pkUserId is a String, so comparing the two needs a conversion first. An
     * unset userId reads as 0, an unset pkUserId as null.
     */
    public static class PKRefause {

        private int userId;
        private String pkUserId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPkUserId() {
            return pkUserId;
        }

        public void setPkUserId(String pkUserId) {
            this.pkUserId = pkUserId;
        }
    }

    /**
     * isZhu, pkUserFollow, pkUserId and laterTime are ints that read 0 when unset. Only pkUserName
     * and pkBaseTitle have non-null fallbacks.
     */
    public static class PKAgree {

        private int isZhu;
        private RtmpInfo pkRtmpInfo;//Object-pk相关rtmp信息
        private int pkUserFollow;
        private int pkUserId;
        private String pkUserName;
        private String pkBaseTitle;
        private int laterTime;

        public int getIsZhu() {
            return isZhu;
        }

        public void setIsZhu(int isZhu) {
            this.isZhu = isZhu;
        }

        public RtmpInfo getPkRtmpInfo() {
            return pkRtmpInfo;
        }

        public void setPkRtmpInfo(RtmpInfo pkRtmpInfo) {
            this.pkRtmpInfo = pkRtmpInfo;
        }

        public int getPkUserFollow() {
            return pkUserFollow;
        }

        public void setPkUserFollow(int pkUserFollow) {
            this.pkUserFollow = pkUserFollow;
        }

        public int getPkUserId() {
            return pkUserId;
        }

        public void setPkUserId(int pkUserId) {
            this.pkUserId = pkUserId;
        }

        /**
         * A null name is replaced by "" and stored. Later reads get an empty string, never null,
         * even if nothing was ever set.
         */
        public String getPkUserName() {
            if (pkUserName == null) {
                pkUserName = "";
            }
            return pkUserName;
        }

        public void setPkUserName(String pkUserName) {
            this.pkUserName = pkUserName;
        }

        /**
         * When the title is null or has length zero, "PK" is returned in its place. Unlike the
         * getters that default to "0" or "", this fallback is not stored, so the field keeps
         * exactly what was set.
         */
        public String getPkBaseTitle() {
            return StringUtils.isEmpty(pkBaseTitle) ? "PK" : pkBaseTitle;
        }

        public void setPkBaseTitle(String pkBaseTitle) {
            this.pkBaseTitle = pkBaseTitle;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

    }



    /**
     * This class is static, unlike the inner User classes, so it can be created without a PKChange
     * instance. userGiftZuan and userId are kept as strings.
     */
    public static class PKSfUser {
        private String userId;
        private String isYin;
        private String userImg;
        private String userGiftZuan;

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserGiftZuan(String userGiftZuan) {
            this.userGiftZuan = userGiftZuan;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getIsYin() {
            return isYin;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserGiftZuan() {
            return userGiftZuan;
        }
    }

    /**
     * This has the user fields of ManagerSet without the signList list, plus a sendColor string.
     */
    public static class Recommend {

        private String userId;//用户id
        private String isYin;
        private String userName;//用户名称
        private String userLevelColor;//用户等级颜色
        private UserPic _signList;//用户头像信息
        private String sendColor;//标识颜色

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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }


    }
}
