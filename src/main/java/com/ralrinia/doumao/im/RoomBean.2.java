package com.ralrinia.doumao.im;
import com.ralrinia.doumao.bean.RtmpInfo;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Only PKSfUser and the three Year*Change classes are static. Every other nested type is an inner
 * class, so it can only be created through an existing RoomBean, and each instance keeps a
 * reference to that RoomBean.
 */
public class RoomBean {
    //pk沙发用户
    public static class PKSfUser {
        /**
         * Static, so it can be built without a RoomBean. PKReline holds one list of these for each
         * side.
         */
        private String isYin;

        private String userGiftZuan;
        private String userId;
        private String userImg;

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

    //年海开启
    public class YearHaiStart {

        /**
         * Inner class, so it needs an enclosing RoomBean. lastTimeStamp and jbpAllMoney are text
         * and must be parsed before any arithmetic.
         */
        private String jbpAllMoney;
        private String lastTimeStamp;
        private int nianDiPic;

        public String getLastTimeStamp() {
            return lastTimeStamp;
        }

        public void setLastTimeStamp(String lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }

        public int getNianDiPic() {
            return nianDiPic;
        }

        public void setNianDiPic(int nianDiPic) {
            this.nianDiPic = nianDiPic;
        }

        public String getJbpAllMoney() {
            return jbpAllMoney;
        }

        public void setJbpAllMoney(String jbpAllMoney) {
            this.jbpAllMoney = jbpAllMoney;
        }

    }

    //年海家族变化
    public static class YearFamilyChange {
        /**
         * Stores the given JSONObject itself, not a copy, so later changes to that object show up
         * here. A null argument is stored as is.
         */
        private JSONObject chaContent;

        public YearFamilyChange(JSONObject chaContent) {
            super();
            this.chaContent = chaContent;
        }

        public JSONObject getChaContent() {
            return chaContent;
        }

        public void setChaContent(JSONObject chaContent) {
            this.chaContent = chaContent;
        }

    }

    //年海个人变化
    public static class YearPersionChange {
        /**
         * This has the same single field as YearFamilyChange. Only the class type tells the two
         * changes apart.
         */
        private JSONObject chaContent;

        public YearPersionChange(JSONObject chaContent) {
            super();
            this.chaContent = chaContent;
        }

        public JSONObject getChaContent() {
            return chaContent;
        }

        public void setChaContent(JSONObject chaContent) {
            this.chaContent = chaContent;
        }
    }

    //年海变化
    public static class YearHaiChange {
        /**
         * Same shape as YearFamilyChange and YearPersionChange. The class type alone marks which
         * change arrived.
         */
        private JSONObject chaContent;

        public YearHaiChange(JSONObject chaContent) {
            super();
            this.chaContent = chaContent;
        }

        public JSONObject getChaContent() {
            return chaContent;
        }

        public void setChaContent(JSONObject chaContent) {
            this.chaContent = chaContent;
        }
    }
        /**
         * Holds only danContent, the same single field as YearDanmu, but it is a separate type, so
         * the two cannot be used in place of each other.
         */
        public class ZhongQiu {
        private String danContent;

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }
    }
    //夺宝信息
    public class BetResultInfo {
        /**
         * _signList holds a single UserPic, while signList holds a List of SignList. The two names
         * share a stem but not a type, so each is set only through its own accessor pair.
         */
        private UserPic _signList;//UserPic对象
        private String bubbleBaseImgUrl;
        private String duobaoGiftId;    //夺宝礼物ID
        private String duobaoLastNumber;
        private String duobaoNumber;
        private String giftName;
        private String isYin;
        private List<SignList> signList;
        private String userId;
        private String userLevelColor;
        private String userName;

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

        public void set_signList(UserPic pic) {

           _signList = pic;
        }

        public String getBubbleBaseImgUrl() {
            return bubbleBaseImgUrl;
        }

        public void setBubbleBaseImgUrl(String bubbleBaseImgUrl) {
            this.bubbleBaseImgUrl = bubbleBaseImgUrl;
        }


        public String getDuobaoGiftId() {
            return duobaoGiftId;
        }

        public void setDuobaoGiftId(String duobaoGiftId) {
            this.duobaoGiftId = duobaoGiftId;
        }

        public String getDuobaoNumber() {
            return duobaoNumber;
        }

        public void setDuobaoNumber(String duobaoNumber) {
            this.duobaoNumber = duobaoNumber;
        }

        public String getDuobaoLastNumber() {
            return duobaoLastNumber;
        }

        public void setDuobaoLastNumber(String duobaoLastNumber) {
            this.duobaoLastNumber = duobaoLastNumber;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }


    }

    //如意夺宝 用户拒绝组队
    public class UserRefusedApply {
    }

    //如意夺宝 队长拒绝组队
    public class LeaderRefusedApply {
    }

    //如意夺宝 队员退出
    public class UserEixtTeam {
        /**
         * The list is stored and returned as the same reference, so a caller that modifies it
         * changes this object. Unlike HourRank.getList, this getter returns null until a list is
         * set.
         */
        private List<InvitesUser> userList;

        public List<InvitesUser> getUserList() {
            return userList;
        }

        public void setUserList(List<InvitesUser> userList) {
            this.userList = userList;
        }

    }

    //如意夺宝 用户进入队伍
    public class UserIntoTeam {
        /**
         * isMan is an int flag, while isYin is a String in most types here.
         */
        private int isMan;
        private List<InvitesUser> userList;

        public int getIsMan() {
            return isMan;
        }

        public void setIsMan(int isMan) {
            this.isMan = isMan;
        }

        public List<InvitesUser> getUserList() {
            return userList;
        }

        public void setUserList(List<InvitesUser> userList) {
            this.userList = userList;
        }
    }

    //如意夺宝 用户申请入队
    public class UserApplyTeam extends InvitesUser {
    }


    //如意夺宝 队长踢出队员
    public class LeaderKickUser {
        private List<InvitesUser> userList;

        public List<InvitesUser> getUserList() {
            return userList;
        }

        public void setUserList(List<InvitesUser> userList) {
            this.userList = userList;
        }
    }

    //如意夺宝 解散队伍
    public class LeaderDissolutionTeam {
    }


    //如意夺宝 队长邀请用户
    public class LeaderInvitesUsers extends InvitesUser {


    }

    //如意夺宝 邀请组队用户
    public class InvitesUser {
        /**
         * UserApplyTeam and LeaderInvitesUsers extend this class and add no fields, so every field
         * here is part of those payloads too. All three are inner classes, so their instances are
         * created from a RoomBean.
         */
        private UserPic _signList;//UserPic对象
        private List<SignList> signList;
        /**
         * teamJiCount is text and needs parsing before any counting.
         */
        private String teamJiCount;
        private String teamPkImg;
        private String userId;
        private String userImg;
        private String userLevelColor;
        private String userName;

        public String getTeamPkImg() {
            return teamPkImg;
        }

        public void setTeamPkImg(String teamPkImg) {
            this.teamPkImg = teamPkImg;
        }

        public String getTeamJiCount() {
            return teamJiCount;
        }

        public void setTeamJiCount(String teamJiCount) {
            this.teamJiCount = teamJiCount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setSignList(List<SignList> signList) {

            this.signList = signList;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic pic) {
            _signList = pic;
        }
    }

    //如意夺宝 队内pk下线
    public class TeamPkOffline {

    }

    /**
     * Fields are declared between the accessors. The full set is bili, pkUserId, pkRtmpInfo,
     * pkChannel, isZhu, pkUserName, pkBaseTitle, the two gift totals, the two sofa lists, pkResult
     * and laterTime.
     */
    public class PKReline {
        /**
         * bili is text, so any ratio math needs parsing first.
         */
        private String bili;//比例

        /**
         * pkUserId is an int, while user ids in the other types here are strings. Convert before
         * comparing them.
         */
        private int pkUserId;//主播ID
        private RtmpInfo pkRtmpInfo;//pk主播拉流

        public String getBili() {
            return bili;
        }

        public void setBili(String bili) {
            this.bili = bili;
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



        private String pkChannel;//pk拉流频道


        public String getPkChannel() {
            return pkChannel;
        }

        public void setPkChannel(String pkChannel) {
            this.pkChannel = pkChannel;
        }


        /**
         * isZhu is an int flag, not a boolean. Check the value it is compared with at the point of
         * use.
         */
        private int isZhu;//是否是主身份

        public int getIsZhu() {
            return isZhu;
        }

        public void setIsZhu(int isZhu) {
            this.isZhu = isZhu;
        }

        private String pkUserName;

        public String getPkUserName() {
            return pkUserName;
        }

        public void setPkUserName(String pkUserName) {
            this.pkUserName = pkUserName;
        }

        private String pkBaseTitle;
        /**
         * Both gift totals are strings. Compared as text, "9" ranks above "10", so parse them
         * before deciding which side leads.
         */
        private String zhuGiftTotalCount;
        private String duiGiftTotalCount;
        /**
         * The naming pairs zhuShaFaList with zhuGiftTotalCount and duiShaFaList with
         * duiGiftTotalCount. Keep the pairs together when filling or reading them.
         */
        private List<PKSfUser> zhuShaFaList;//主身份沙发列表
        private List<PKSfUser> duiShaFaList;

        private String pkResult;
        /**
         * laterTime and pkResult are text with no format enforced here.
         */
        private String laterTime;

        public String getPkBaseTitle() {//提示名称
            return pkBaseTitle;
        }

        public void setPkBaseTitle(String pkBaseTitle) {
            this.pkBaseTitle = pkBaseTitle;
        }

        public String getZhuGiftTotalCount() {//主身份礼物总数
            return zhuGiftTotalCount;
        }

        public void setZhuGiftTotalCount(String zhuGiftTotalCount) {
            this.zhuGiftTotalCount = zhuGiftTotalCount;
        }

        public String getDuiGiftTotalCount() {//对方礼物总数
            return duiGiftTotalCount;
        }

        public void setDuiGiftTotalCount(String duiGiftTotalCount) {
            this.duiGiftTotalCount = duiGiftTotalCount;
        }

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

        public String getPkResult() {
            return pkResult;
        }

        public void setPkResult(String pkResult) {
            this.pkResult = pkResult;
        }

        public String getLaterTime() {
            return laterTime;
        }

        public void setLaterTime(String laterTime) {
            this.laterTime = laterTime;
        }

    }

    //PK下线
    public class PKoffline {

    }

    //小时榜
    public class HourRank {

        private List<Rank> list;

        /**
         * Never returns null. If the list is missing, including after setList(null), a new empty
         * ArrayList is stored in the field and returned, so items added to that returned list stay
         * in this object.
         */
        public List<Rank> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<Rank> list) {
            this.list = list;
        }

        /**
         * Rank is an inner class of the inner HourRank, so creating one needs a HourRank, which in
         * turn needs a RoomBean.
         */
        public class Rank {
            private String anchorId;
            private String rank;

            /**
             * rank and totalMoney are text. Parse them before sorting or comparing, because as
             * strings "10" sorts before "2".
             */
            private String totalMoney;

            public String getAnchorId() {
                return anchorId;
            }

            public void setAnchorId(String anchorId) {
                this.anchorId = anchorId;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }
        }
    }

    /**
     * Danmu520 carries the same danContent and sendColor fields as other types here, plus
     * giftCartoon and giftCartoonMusic, all as text.
     */
    public class Danmu520 {
        private String danContent;

        private String giftCartoon;
        private String giftCartoonMusic;
        private String sendColor;

        public String getGiftCartoon() {
            return giftCartoon;
        }

        public void setGiftCartoon(String giftCartoon) {
            this.giftCartoon = giftCartoon;
        }

        public String getGiftCartoonMusic() {
            return giftCartoonMusic;
        }

        public void setGiftCartoonMusic(String giftCartoonMusic) {
            this.giftCartoonMusic = giftCartoonMusic;
        }

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }

    }

    //锦鲤通告
    public class Koi {
        /**
         * money is text, so parse it before any arithmetic.
         */
        private String money;

        private String musicUrl;
        private String svgaUrl;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSvgaUrl() {
            return svgaUrl;
        }

        public void setSvgaUrl(String svgaUrl) {
            this.svgaUrl = svgaUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

    }

    //年兽弹幕
    public class YearDanmu {
        private String danContent;

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }

    }

    //顶部红包领取
    public class TopRedPackGet {
        private UserPic _signList;//UserPic对象
        /**
         * The field is named getRedPack, so its accessors are getGetRedPack and setGetRedPack, and
         * the bean property name is getRedPack.
         */
        private RedPack getRedPack;
        private String isYin;
        private String sendColor;
        private List<SignList> signList;
        private String userId;
        private String userLevelColor;
        private String userName;

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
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

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }

        public RedPack getGetRedPack() {
            return getRedPack;
        }

        public void setGetRedPack(RedPack getRedPack) {
            this.getRedPack = getRedPack;
        }

        /**
         * RedPack is an inner class of the inner TopRedPackGet, so each RedPack needs a
         * TopRedPackGet instance. Its amount is text, like TopRedPack.amount.
         */
        public class RedPack {
            private String amount;
            private String redPackId;

            public String getRedPackId() {
                return redPackId;
            }

            public void setRedPackId(String redPackId) {
                this.redPackId = redPackId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

    }

    //顶部红包
    public class TopRedPack {
        private String amount;
        /**
         * downTime is text. Parse it before using it as a countdown.
         */
        private String downTime;

        private String redPackId;

        public String getRedPackId() {
            return redPackId;
        }

        public void setRedPackId(String redPackId) {
            this.redPackId = redPackId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }
    }

    //幸运宝箱
    public class LuckyBox {
        private UserPic _signList;//UserPic对象
        private String bubbleBaseImgUrl;//气泡背景
        private GiftList giftList;
        /**
         * isYin is an int here but a String in PKSfUser, BetResultInfo, TopRedPackGet and
         * AnchorExp.User. The same flag cannot be compared across these types without converting
         * it.
         */
        private int isYin;
        private List<SignList> signList;
        private String userId;
        private String userImg;
        private String userLevelColor;
        private String userName;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setIsYin(int isYin) {
            this.isYin = isYin;
        }

        public int getIsYin() {
            return isYin;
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

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public void set_signList(UserPic pic) {
            _signList = pic;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void setBubbleBaseImgUrl(String bubbleBaseImgUrl) {
            this.bubbleBaseImgUrl = bubbleBaseImgUrl;
        }

        public String getBubbleBaseImgUrl() {
            return bubbleBaseImgUrl;
        }

        public void setGiftList(GiftList giftList) {
            this.giftList = giftList;
        }

        public GiftList getGiftList() {
            return giftList;
        }

        /**
         * LuckyBox holds one GiftList, not a List, so despite its name this is a single gift
         * entry. giftId is an int here, while duobaoGiftId in BetResultInfo is a String.
         */
        public class GiftList {
            private int giftCount;
            private int giftId;
            private String giftImgUrl;
            private String giftName;

            public void setGiftId(int giftId) {
                this.giftId = giftId;
            }

            public int getGiftId() {
                return giftId;
            }

            public void setGiftName(String giftName) {
                this.giftName = giftName;
            }

            public String getGiftName() {
                return giftName;
            }

            public void setGiftImgUrl(String giftImgUrl) {
                this.giftImgUrl = giftImgUrl;
            }

            public String getGiftImgUrl() {
                return giftImgUrl;
            }

            public void setGiftCount(int giftCount) {
                this.giftCount = giftCount;
            }

            public int getGiftCount() {
                return giftCount;
            }
        }


    }

    //主播第一名及用户列表
    public class AnchorExp {
        /**
         * anchorOne and userList hold instances of AnchorExp's inner classes, so each needs an
         * AnchorExp instance.
         */
        private Anchor anchorOne;
        private String sendColor;
        private List<User> userList;

        public String getSendColor() {
            return sendColor;
        }

        public void setSendColor(String sendColor) {
            this.sendColor = sendColor;
        }

        public List<User> getUserList() {
            return userList;
        }

        public void setUserList(List<User> userList) {
            this.userList = userList;
        }

        public Anchor getAnchorOne() {
            return anchorOne;
        }

        public void setAnchorOne(Anchor anchorOne) {
            this.anchorOne = anchorOne;
        }

        public class Anchor {
            /**
             * Anchor has its own sendColor, separate from AnchorExp.sendColor, and the two are set
             * independently.
             */
            private String sendColor;
            /**
             * totalCount is text. Parse it before ranking.
             */
            private String totalCount;
            private String userId;
            private String userImg;
            private String userName;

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

            public String getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }

        }

        public class User {

            private UserPic _signList;
            private String isYin;
            private String sendColor;
            /**
             * Here signList is a single SignList rather than a List as in the other types, so code
             * written for those types cannot take this getter's result as a list.
             */
            private SignList signList;//signList对象
            /**
             * totalCount is text. Parse it before ranking users.
             */
            private String totalCount;
            private String userId;
            private String userLevelColor;
            private String userName;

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

            public SignList getSignList() {
                return signList;
            }

            public void setSignList(SignList signList) {

                this.signList = signList;
            }

            public UserPic get_signList() {
                return _signList;
            }

            public void set_signList(UserPic pic) {
                _signList = pic;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }


        }

    }

}
