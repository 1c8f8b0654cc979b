/*
 * Declares the plain data holders for room message payloads: private fields behind getters and
 * setters, with no logic beyond a few getters that substitute defaults. Some of those getters
 * write the fallback back into the field on the first read, such as AllMute.getNowordallTime
 * storing "60" or HourRank.getList storing a new list. Others return the fallback without storing
 * it, such as PKAgree.getPkBaseTitle, Text.User.getUserId and the three getUserLevelColor methods
 * of the SendToBean classes. Several payloads reuse each other's nested types: TeamPkPrepare and
 * TeamPkReLine use TeamPkBegin's entities, BigGiftPao uses GiftPao's static beans, and PKReline
 * and PKChange hold PKSfUser lists. No call order is required, except that a storing getter
 * changes what later reads of the same object see.
 */
package com.ralrinia.doumao.im;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.LiveRankUser;
import com.ralrinia.doumao.bean.RtmpInfo;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.TeamPk;
import com.ralrinia.doumao.bean.UserPic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * RoomBean holds no state of its own; it only groups the payload types of room messages, the data
 * that RoomMsgAttachment.parseData maps a message to by its type code. Some nested types are static
 * and need no enclosing instance; the others are inner (non-static) classes, and building one of
 * those in code needs an enclosing instance, as in new RoomBean().new Lover(). RoomBean.Act is the
 * static subclass of ActivityPao that adds secretPack; it is a different type from ActivityPao.Act.
 */
public class RoomBean {

    /**
     * type is a public field with no accessor, so it is read and written directly, while the other
     * three fields are private. downTime is kept as a String and stopTime as an int, so comparing
     * the two needs a conversion first.
     */
    public class Lover {
        public int type;
        private String danContent;
        private String downTime;
        private int stopTime;

        public int getStopTime() {
            return stopTime;
        }

        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }
    }


    //连麦结果
    public class WLResult {
        /**
         * Every scalar value here is a String, isYin included. gameOne and giftList are typed with
         * WLResult's own inner Game and Gift, so building either needs a WLResult as the enclosing
         * object; a bare RoomBean is not enough.
         */
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * Holds a single UserPic object rather than a collection. Unlike many other payloads in
         * this file, WLResult has no List of SignList beside it.
         */
        private UserPic _signList;
        private WLResult.Game gameOne;
        private WLResult.Gift giftList;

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

        public WLResult.Game getGameOne() {
            return gameOne;
        }

        public void setGameOne(WLResult.Game gameOne) {
            this.gameOne = gameOne;
        }

        public WLResult.Gift getGiftList() {
            return giftList;
        }

        public void setGiftList(WLResult.Gift giftList) {
            this.giftList = giftList;
        }

        /**
         * Gift nested inside WLResult shadows RoomBean.Gift within this class, which is why the
         * fields above are written WLResult.Gift. gameGiftCount is an int, so a count that was
         * never set reads as 0, not null.
         */
        public class Gift {
            private String giftName;
            private String giftImgUrl;
            private int gameGiftCount;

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

            public int getGameGiftCount() {
                return gameGiftCount;
            }

            public void setGameGiftCount(int gameGiftCount) {
                this.gameGiftCount = gameGiftCount;
            }
        }

        /**
         * Separate from BigGameGift.Game and GamePao.Game. It has scene, which they lack, and it
         * lacks their gameListId, gameListName and gameListActive. Code that handles one of those
         * game types cannot take this one in its place.
         */
        public class Game {
            private String gameBaseId;
            private String gameName;
            private String gameListSmallImg;
            private String scene;

            public String getScene() {
                return scene;
            }

            public void setScene(String scene) {
                this.scene = scene;
            }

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

            public String getGameListSmallImg() {
                return gameListSmallImg;
            }

            public void setGameListSmallImg(String gameListSmallImg) {
                this.gameListSmallImg = gameListSmallImg;
            }
        }
    }

    //福袋祝福
    public class BlessingBag {
        /**
         * userId is the only scalar. The rest of the payload is the award list below, and neither
         * getter supplies a default.
         */
        private String userId;

        /**
         * The simple name Gift resolves to the innermost declaration, so awradList holds
         * BlessingBag.Gift items, not RoomBean.Gift or WLResult.Gift. The setter stores the
         * caller's list reference without copying it, so later changes to that list show through
         * getAwradList.
         */
        private List<Gift> awradList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<Gift> getAwradList() {
            return awradList;
        }

        public void setAwradList(List<Gift> awradList) {
            this.awradList = awradList;
        }

        /**
         * awardType is an int that reads 0 when never set, while awardCount is kept as a String. A
         * numeric use of awardCount needs a parse, and the parse fails on null or text.
         */
        public class Gift {
            private String awardName;
            private String awardUrl;
            private int awardType;
            private String awardCount;

            public String getAwardName() {
                return awardName;
            }

            public void setAwardName(String awardName) {
                this.awardName = awardName;
            }

            public String getAwardUrl() {
                return awardUrl;
            }

            public void setAwardUrl(String awardUrl) {
                this.awardUrl = awardUrl;
            }

            public int getAwardType() {
                return awardType;
            }

            public void setAwardType(int awardType) {
                this.awardType = awardType;
            }

            public String getAwardCount() {
                return awardCount;
            }

            public void setAwardCount(String awardCount) {
                this.awardCount = awardCount;
            }
        }
    }

    /**
     * Same shape as QRJDanmu, ZhongQiu and YearDanmu: one danContent string. The four stay
     * distinct types, so code that branches with instanceof or on the class can tell them apart,
     * even though their contents look alike.
     */
    public class DwDanmu {
        private String danContent;

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }
    }

    /**
     * Identical in fields to DwDanmu. Only the class separates the two kinds of message.
     */
    public class QRJDanmu {
        private String danContent;

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }
    }

    /**
     * Mixes private fields behind accessors with two public fields, isAnswer and selIndex, that
     * have no accessors and are read and assigned directly. riddleId and startTime are longs,
     * while answer and riddleNum are ints that read 0 until set.
     */
    public class YXcdm {
        private int answer;
        /**
         * A plain public boolean, false when the object is built. No setter touches it, so only
         * direct assignment changes it.
         */
        public boolean isAnswer;
        /**
         * The option strings are kept in the order the setter receives them. getOption returns the
         * same list object, not a copy, so edits through it change this bean.
         */
        private List<String> option;
        private long riddleId;
        private int riddleNum;
        private long startTime;
        private String title;
        public int selIndex = -1; //未选择时为 -1

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getAnswer() {
            return answer;
        }

        public void setAnswer(int answer) {
            this.answer = answer;
        }

        /**
         * Stores the reference as given. Passing null makes getOption return null, and no
         * empty-list fallback is supplied here.
         */
        public void setOption(List<String> option) {
            this.option = option;
        }

        public List<String> getOption() {
            return option;
        }

        public void setRiddleId(long riddleId) {
            this.riddleId = riddleId;
        }

        public long getRiddleId() {
            return riddleId;
        }

        public void setRiddleNum(int riddleNum) {
            this.riddleNum = riddleNum;
        }

        public int getRiddleNum() {
            return riddleNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    //年终大奖活动开始
    public class YearActStart {
        /**
         * nsAllMoney is kept as a String. Any arithmetic or comparison on it needs a parse first,
         * and that parse fails on null or non-numeric text.
         */
        private String nsAllMoney;

        public String getNsAllMoney() {
            return nsAllMoney;
        }

        public void setNsAllMoney(String nsAllMoney) {
            this.nsAllMoney = nsAllMoney;
        }
    }

    //年终大奖活动结束
    public class YearActEnd {

    }

    /**
     * One int, isOver, which reads 0 when never set. TeamPkEnd has the same single field under the
     * same name, but the two are separate types.
     */
    public class YearActvityEnd {

        private int isOver;

        public int getIsOver() {
            return isOver;
        }

        public void setIsOver(int isOver) {
            this.isOver = isOver;
        }
    }

    /**
     * mingci is held as a String. Numeric ordering needs a parse, since string order would put
     * "10" before "2".
     */
    public class YearActRankPao {
        private String userId;
        private String userName;
        private String mingci;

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

        public String getMingci() {
            return mingci;
        }

        public void setMingci(String mingci) {
            this.mingci = mingci;
        }
    }

    //年终大奖当日排行榜排名
    public static class YearActRankUp {
        /**
         * Static, and it keeps the raw JSONObject instead of typed fields. Readers pull values out
         * with JSONObject's own accessors such as optString or optJSONArray. The getter returns
         * the stored object itself, so changes made through it alter this bean.
         */
        private JSONObject jo;

        public JSONObject getJo() {
            return jo;
        }

        public void setJo(JSONObject jo) {
            this.jo = jo;
        }
    }

    //年终大奖大游戏抢礼物
    public class YearActGamePao {
        /**
         * Every field is a String here, including isPao. YearBox holds isPao as an int, so code
         * comparing the two must convert one side.
         */
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelId;
        private String userLevelColor;
        private String nsHuoMoney;
        private String nsNowMoney;
        private String isPao;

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

        public String getUserLevelId() {
            return userLevelId;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getUserLevelColor() {
            return userLevelColor;
        }

        public void setUserLevelColor(String userLevelColor) {
            this.userLevelColor = userLevelColor;
        }

        public String getNsHuoMoney() {
            return nsHuoMoney;
        }

        public void setNsHuoMoney(String nsHuoMoney) {
            this.nsHuoMoney = nsHuoMoney;
        }

        public String getNsNowMoney() {
            return nsNowMoney;
        }

        public void setNsNowMoney(String nsNowMoney) {
            this.nsNowMoney = nsNowMoney;
        }

        public String getIsPao() {
            return isPao;
        }

        public void setIsPao(String isPao) {
            this.isPao = isPao;
        }
    }

    /**
     * Carries both _signList, a single UserPic, and signList, a List of SignList. The two differ
     * only by the underscore but have different types, so set_signList and setSignList cannot be
     * swapped by mistake without a compile error.
     */
    public class YearActivityGame {
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String giftName;
        private String giftImg;
        private UserPic _signList;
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

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }
    }

    //年终大奖大游戏界面
    public class YearActGame {
        /**
         * Inside this class the simple names Gift and Act resolve to YearActGame.Gift and
         * YearActGame.Act, not to RoomBean.Gift or the static RoomBean.Act. Building either nested
         * object needs a YearActGame as its enclosing instance.
         */
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * A List of the nested Gift below, whose three values are all Strings, nsgameCount
         * included.
         */
        private List<Gift> nsGameContent;
        /**
         * A single YearActGame.Act holding two strings. It has no relation to ActivityPao or its
         * subclass, despite the shared simple name.
         */
        private Act nsGameDetail;
        private UserPic _signList;
        private List<SignList> signList;

        public List<Gift> getNsGameContent() {
            return nsGameContent;
        }

        public void setNsGameContent(List<Gift> nsGameContent) {
            this.nsGameContent = nsGameContent;
        }

        public Act getNsGameDetail() {
            return nsGameDetail;
        }

        public void setNsGameDetail(Act nsGameDetail) {
            this.nsGameDetail = nsGameDetail;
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

        public class Gift {
            private String nsgameImg;
            private String nsgameName;
            private String nsgameCount;

            public String getNsgameImg() {
                return nsgameImg;
            }

            public void setNsgameImg(String nsgameImg) {
                this.nsgameImg = nsgameImg;
            }

            public String getNsgameName() {
                return nsgameName;
            }

            public void setNsgameName(String nsgameName) {
                this.nsgameName = nsgameName;
            }

            public String getNsgameCount() {
                return nsgameCount;
            }

            public void setNsgameCount(String nsgameCount) {
                this.nsgameCount = nsgameCount;
            }
        }

        public class Act {
            private String nsGameName;
            private String nsGameActive;

            public String getNsGameName() {
                return nsGameName;
            }

            public void setNsGameName(String nsGameName) {
                this.nsGameName = nsGameName;
            }

            public String getNsGameActive() {
                return nsGameActive;
            }

            public void setNsGameActive(String nsGameActive) {
                this.nsGameActive = nsGameActive;
            }
        }
    }

    /**
     * Static, and its only constructor takes the JSONObject, so there is no no-argument
     * constructor. The object is stored by reference, so edits made through getUserData show up in
     * this bean and in anyone else holding the same object.
     */
    public static class YearResult {
        private JSONObject userData;

        public YearResult(JSONObject userData) {
            this.userData = userData;
        }

        public JSONObject getUserData() {
            return userData;
        }

        public void setUserData(JSONObject userData) {
            this.userData = userData;
        }
    }

    //年终大奖家族当日排行榜
    public class YearFamilyUp {
        /**
         * saiDuan and nianDiPic are ints that read 0 until set, while saiDuanName and
         * lastTimeStamp are Strings. familyData is a plain List of String, so any structure inside
         * each entry is left to the caller to parse.
         */
        private int saiDuan;
        private List<String> familyData;
        private String saiDuanName;
        private int nianDiPic;
        private String lastTimeStamp;

        public int getNianDiPic() {
            return nianDiPic;
        }

        public void setNianDiPic(int nianDiPic) {
            this.nianDiPic = nianDiPic;
        }

        public int getSaiDuan() {
            return saiDuan;
        }

        public void setSaiDuan(int saiDuan) {
            this.saiDuan = saiDuan;
        }

        public List<String> getFamilyData() {
            return familyData;
        }

        public void setFamilyData(List<String> familyData) {
            this.familyData = familyData;
        }

        public String getSaiDuanName() {
            return saiDuanName;
        }

        public void setSaiDuanName(String saiDuanName) {
            this.saiDuanName = saiDuanName;
        }

        public String getLastTimeStamp() {
            return lastTimeStamp;
        }

        public void setLastTimeStamp(String lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }
    }

    //年终大奖个人当日排行榜
    public class YearPersionUp {
        /**
         * Same layout as YearFamilyUp, with userData in place of familyData and an extra jinjiData
         * list. Both lists are Lists of String stored by reference.
         */
        private int saiDuan;
        private List<String> userData;
        private List<String> jinjiData;
        private String saiDuanName;
        private int nianDiPic;
        private String lastTimeStamp;

        public List<String> getJinjiData() {
            return jinjiData;
        }

        public void setJinjiData(List<String> jinjiData) {
            this.jinjiData = jinjiData;
        }

        public int getNianDiPic() {
            return nianDiPic;
        }

        public void setNianDiPic(int nianDiPic) {
            this.nianDiPic = nianDiPic;
        }

        public int getSaiDuan() {
            return saiDuan;
        }

        public void setSaiDuan(int saiDuan) {
            this.saiDuan = saiDuan;
        }

        public String getSaiDuanName() {
            return saiDuanName;
        }

        public void setSaiDuanName(String saiDuanName) {
            this.saiDuanName = saiDuanName;
        }

        public List<String> getUserData() {
            return userData;
        }

        public void setUserData(List<String> userData) {
            this.userData = userData;
        }

        public String getLastTimeStamp() {
            return lastTimeStamp;
        }

        public void setLastTimeStamp(String lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }
    }

    /**
     * Static, so it can be built without a RoomBean. isStart is an int that reads 0 when never
     * set, and jbpAllMoney and lastTimeStamp are Strings.
     */
    public static class YearHaiReport {
        private String lastTimeStamp;
        private String jbpAllMoney;
        private int isStart;

        public String getJbpAllMoney() {
            return jbpAllMoney;
        }

        public void setJbpAllMoney(String jbpAllMoney) {
            this.jbpAllMoney = jbpAllMoney;
        }

        public String getLastTimeStamp() {
            return lastTimeStamp;
        }

        public void setLastTimeStamp(String lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }

        public int getIsStart() {
            return isStart;
        }

        public void setIsStart(int isStart) {
            this.isStart = isStart;
        }
    }

    /**
     * Field for field the same as YearAnchor. Only the class tells the two kinds of message apart,
     * so a shared handler has to branch on the type.
     */
    public class YearBigPersion {
        private String userId;
        private String userName;
        private String mingci;
        private String saiDuanName;
        private String paoBackgroundImgUrl;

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

        public String getMingci() {
            return mingci;
        }

        public void setMingci(String mingci) {
            this.mingci = mingci;
        }

        public String getSaiDuanName() {
            return saiDuanName;
        }

        public void setSaiDuanName(String saiDuanName) {
            this.saiDuanName = saiDuanName;
        }

        public String getPaoBackgroundImgUrl() {
            return paoBackgroundImgUrl;
        }

        public void setPaoBackgroundImgUrl(String paoBackgroundImgUrl) {
            this.paoBackgroundImgUrl = paoBackgroundImgUrl;
        }
    }

    /**
     * Same five strings as YearBigPersion. Neither getter here supplies a default, so unset fields
     * come back null.
     */
    public class YearAnchor {
        private String userId;
        private String userName;
        private String mingci;
        private String saiDuanName;
        private String paoBackgroundImgUrl;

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

        public String getMingci() {
            return mingci;
        }

        public void setMingci(String mingci) {
            this.mingci = mingci;
        }

        public String getSaiDuanName() {
            return saiDuanName;
        }

        public void setSaiDuanName(String saiDuanName) {
            this.saiDuanName = saiDuanName;
        }

        public String getPaoBackgroundImgUrl() {
            return paoBackgroundImgUrl;
        }

        public void setPaoBackgroundImgUrl(String paoBackgroundImgUrl) {
            this.paoBackgroundImgUrl = paoBackgroundImgUrl;
        }
    }

    /**
     * Like YearBigPersion, but with familyId and familyName in place of the user fields. Its
     * familyName getter is the only one of the three classes that substitutes a default.
     */
    public class YearFamily {
        private String familyId;
        private String familyName;
        private String mingci;
        private String saiDuanName;
        private String paoBackgroundImgUrl;

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getFamilyName() {
            // The first read of a null familyName stores "" in the field, so from then on the bean
            // holds "" rather than null. An empty string passed to setFamilyName comes back as is,
            // and a later setFamilyName(null) is undone again on the next read.
            if (this.familyName == null){
                this.familyName = "";
            }
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getMingci() {
            return mingci;
        }

        public void setMingci(String mingci) {
            this.mingci = mingci;
        }

        public String getSaiDuanName() {
            return saiDuanName;
        }

        public void setSaiDuanName(String saiDuanName) {
            this.saiDuanName = saiDuanName;
        }

        public String getPaoBackgroundImgUrl() {
            return paoBackgroundImgUrl;
        }

        public void setPaoBackgroundImgUrl(String paoBackgroundImgUrl) {
            this.paoBackgroundImgUrl = paoBackgroundImgUrl;
        }
    }

    /**
     * isPao is an int here, 0 until set, while YearActGamePao keeps it as a String. jbpNowMoney
     * and jbpHuoMoney are Strings, so any sum or difference of them needs parsing.
     */
    public class YearBox {
        private String userId;
        private String isYin;
        private String userName;
        private UserPic _signList;
        private String jbpNowMoney;
        private String jbpHuoMoney;
        private int isPao;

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

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public String getJbpNowMoney() {
            return jbpNowMoney;
        }

        public void setJbpNowMoney(String jbpNowMoney) {
            this.jbpNowMoney = jbpNowMoney;
        }

        public String getJbpHuoMoney() {
            return jbpHuoMoney;
        }

        public void setJbpHuoMoney(String jbpHuoMoney) {
            this.jbpHuoMoney = jbpHuoMoney;
        }

        public int getIsPao() {
            return isPao;
        }

        public void setIsPao(int isPao) {
            this.isPao = isPao;
        }
    }

    /**
     * typeName with a List of String. Each entry is an opaque string as far as this class is
     * concerned.
     */
    public class YearTeams {
        private String typeName;
        private List<String> userData;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<String> getUserData() {
            return userData;
        }

        public void setUserData(List<String> userData) {
            this.userData = userData;
        }
    }


    /**
     * type is a private int with accessors, unlike Lover's public type field. The three colour
     * values are kept as Strings exactly as set, with no '#' added or default applied.
     */
    public class WlDanmu {
        private int type;
        private String userName;
        private String otherUserName;
        private String nameColor;
        private String scene;
        private String mapNameColor;
        private String contentColor;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getOtherUserName() {
            return otherUserName;
        }

        public void setOtherUserName(String otherUserName) {
            this.otherUserName = otherUserName;
        }

        public String getNameColor() {
            return nameColor;
        }

        public void setNameColor(String nameColor) {
            this.nameColor = nameColor;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getMapNameColor() {
            return mapNameColor;
        }

        public void setMapNameColor(String mapNameColor) {
            this.mapNameColor = mapNameColor;
        }

        public String getContentColor() {
            return contentColor;
        }

        public void setContentColor(String contentColor) {
            this.contentColor = contentColor;
        }
    }

    //pk沙发用户
    public static class PKSfUser {
        /**
         * Static, so PKReline and PKChange can fill their lists with new PKSfUser() without any
         * enclosing instance. All four values are Strings, userGiftZuan included, so ordering
         * entries by it needs a numeric parse.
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
         * jbpAllMoney and lastTimeStamp are Strings and nianDiPic is an int, 0 until set.
         * YearHaiReport carries two of the same names but is a separate, static type.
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
         * Static with a single one-argument constructor, so there is no no-argument constructor.
         * The explicit super() only runs Object's constructor. The JSONObject is stored by
         * reference, not copied.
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
         * Same shape as YearFamilyChange and YearHaiChange. The three stay separate types so a
         * handler can tell them apart by class alone.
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
         * Same shape as YearFamilyChange, with the same one-argument-only constructor.
         * getChaContent returns the stored JSONObject itself.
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
         * One danContent string, like DwDanmu and YearDanmu. Its declaration sits at a deeper
         * indent than its siblings, but it is still a direct inner class of RoomBean.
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
         * Every scalar here is a String, including duobaoNumber and duobaoLastNumber. Nothing in
         * this class relates those two values to each other, so any comparison between them is up
         * to the caller.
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

        /**
         * The parameter is named pic, so the plain assignment below needs no this qualifier. The
         * field still receives the argument as given, null included.
         */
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
         * userList holds InvitesUser items. InvitesUser is an inner class, so each element needs a
         * RoomBean as its enclosing instance.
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
         * isMan is an int that reads 0 when never set. userList has the same element type as in
         * UserEixtTeam and LeaderKickUser.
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
        /**
         * Same single list as UserEixtTeam. The two stay separate types so handlers can branch on
         * the class.
         */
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
         * Parent of UserApplyTeam and LeaderInvitesUsers, which add no fields of their own, so all
         * three carry exactly these values. teamJiCount is kept as a String.
         */
        private UserPic _signList;//UserPic对象
        private List<SignList> signList;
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
     * Fields are declared in several places through the body, with pkChannel, isZhu, pkUserName
     * and the block from pkBaseTitle on placed between accessors. None has an initializer, so
     * their position has no effect on behaviour.
     */
    public class PKReline {
        /**
         * bili is a String here and in PKChange, but an int in TeamPkReLine and TeamPkGift. Code
         * shared between the two families of PK payloads must convert.
         */
        private String bili;//比例

        /**
         * pkUserId is an int here, while PKRefause keeps its pkUserId as a String. Values read
         * from the two need converting before comparison.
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
        private String zhuGiftTotalCount;
        private String duiGiftTotalCount;
        /**
         * Lists of the static PKSfUser, so elements can be built without an enclosing instance.
         * Unlike PKChange's gift-count getters, nothing here substitutes a default, and an unset
         * list reads null.
         */
        private List<PKSfUser> zhuShaFaList;//主身份沙发列表
        private List<PKSfUser> duiShaFaList;

        /**
         * pkResult and laterTime are Strings here, while PKResult holds both as ints. A change to
         * one class does not carry over to the other.
         */
        private String pkResult;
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

        /**
         * The list is created on demand by getList rather than at construction, so a HourRank
         * built and never read keeps a null field.
         */
        private List<Rank> list;

        public List<Rank> getList() {
            // A null list is replaced by a new empty ArrayList that is stored in the field. Later
            // calls return that same list, and anything a caller adds to it lands in this bean. A
            // later setList(null) brings the lazy creation back on the next read.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<Rank> list) {
            this.list = list;
        }

        /**
         * Inner to HourRank, so each Rank needs a HourRank as its enclosing instance. rank and
         * totalMoney are Strings, so sorting by them needs a numeric parse to avoid "10" coming
         * before "2".
         */
        public class Rank {
            private String anchorId;
            private String rank;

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
     * Four strings. giftCartoon and giftCartoonMusic are kept as given, with no fallback when they
     * are missing.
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
         * money is a String, like the two URLs. No getter here supplies a default, so unset fields
         * read null.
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
        /**
         * The field getRedPack is named like a getter, which is why its accessor is getGetRedPack.
         * It holds the nested TopRedPackGet.RedPack, not OpenRedPack.RedPack.
         */
        private UserPic _signList;//UserPic对象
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
         * Inner to TopRedPackGet, so it needs a TopRedPackGet as its enclosing instance. Unlike
         * OpenRedPack.RedPack, its getters return null for unset values instead of "".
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
        /**
         * amount, downTime and redPackId are all Strings. A countdown computed from downTime needs
         * a numeric parse first.
         */
        private String amount;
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
        /**
         * isYin is an int here, 0 until set, while many sibling payloads keep isYin as a String.
         */
        private UserPic _signList;//UserPic对象
        private String bubbleBaseImgUrl;//气泡背景
        /**
         * A single GiftList object despite the field name. It is inner to LuckyBox, so it needs a
         * LuckyBox as its enclosing instance.
         */
        private GiftList giftList;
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
         * giftCount and giftId are ints, so a missing value reads 0. giftImgUrl and giftName stay
         * null until set.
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
         * sendColor appears on AnchorExp and again on each nested Anchor and User. A renderer may
         * see three different values and must pick which one applies.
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

        /**
         * totalCount is a String, so ranking anchors by it needs a parse.
         */
        public class Anchor {
            private String sendColor;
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

        /**
         * The plain name User here means AnchorExp.User. It differs from the other nested User
         * classes in this file and cannot be passed where they are expected.
         */
        public class User {

            private UserPic _signList;
            private String isYin;
            private String sendColor;
            /**
             * A single SignList, where most other payloads hold a List of SignList under the same
             * name. Code written for the list form does not fit here.
             */
            private SignList signList;//signList对象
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


    /**
     * Static itself, but teamPkTeamUserList holds TeamPkBegin.TeamPkTeamUserListEntity items.
     * Those are inner to TeamPkBegin, which is inner to RoomBean, so filling the list needs both a
     * RoomBean and a TeamPkBegin.
     */
    public static class TeamPkPrepare {

        private String teamPkChannel;
        /**
         * teamPkLei is an int here but a String in TeamPkBegin, TeamPkReLine and TeamPkGift.
         * Values moved between these payloads need converting.
         */
        private int teamPkLei;
        private List<TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList;
        /**
         * Raw JSONObject, read with JSONObject's own accessors. teamAllTeam beside it is a plain
         * List of String, and nothing here ties the two together.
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
     * Its two nested classes are inner, and TeamPkPrepare and TeamPkReLine reuse them. Every
     * entity object therefore needs a TeamPkBegin as its enclosing instance, whichever payload
     * finally holds it.
     */
    public class TeamPkBegin {
        /**
         * The type comes from the TeamPk bean, outside this file. The reference is stored as
         * given.
         */
        private TeamPk.Teampk teamPkChatRoom;
        private int laterTime;
        private TeamPkRtmpInfoEntity teamPkRtmpInfo;//推流地址
        private List<TeamPkTeamUserListEntity> teamPkTeamUserList;
        private int position;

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
         * Five Strings with no defaults. teamPkAllRtrmpUrl is spelled the same way in the field,
         * getter and setter, so all three must change together.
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
         * giftCount is a String here, while TeamPkGift keeps its totals as ints. Adding the two
         * needs a parse.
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
     * Every numeric value here is an int that reads 0 when never set, including bili, the two gift
     * totals, teamPkStatus and teamPkResult.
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
         * Typed with TeamPkBegin's inner entity, so building one needs a TeamPkBegin instance even
         * when the data arrives in this class.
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

    /**
     * One int, laterTime, 0 until set.
     */
    public class TeamPkCnvassing {
        private int laterTime;

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public int getLaterTime() {
            return laterTime;
        }
    }

    /**
     * Same single int field as YearActvityEnd, but a separate type.
     */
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
     * bili, redPkGiftTotal and bluePkGiftTotal are ints, while teamPkLei stays a String.
     */
    public class TeamPkGift {
        private String teamPkLei;
        private int redPkGiftTotal;
        private int bluePkGiftTotal;
        /**
         * Holds boxed Integers, so an element can be null, and unboxing a null element into an int
         * throws NullPointerException.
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
     * isShowTan is a String while laterTime and teamPkResult are ints. leftUserOne and
     * rightUserOne share the nested UserData type.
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
         * Inner to TeamPkPunishment, so it needs a TeamPkPunishment as its enclosing instance.
         * giftCount is a String.
         */
        public class UserData {

            private String userId;
            private String userName;
            private String userImg;
            private String isYin;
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
         * nobilityInfo is the nested NobleInfo, an inner class needing a Noble instance. Only
         * getAnchorId substitutes a default.
         */
        private String userId;
        private String userName;
        private String userImg;
        private String anchorId;
        private String userLevelColor;
        private String isYin;
        private UserPic _signList;
        private NobleInfo nobilityInfo;
        private String sendColor;//发言颜色
        private List<SignList> signList;

        /**
         * A message without an anchorId gives "0", which means no room to go to.
         */
        public String getAnchorId() {
            // The fallback is written into the field, so the replacement happens only once. After
            // that the bean itself holds "0", and a later setAnchorId(null) is undone again on the
            // next read.
            if (anchorId == null) {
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


        /**
         * nobilityBaseId is a String here, while Danmu.NobilityBaseBarrageEntity keeps a field of
         * the same name as an int.
         */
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
         * gift is typed with BoxGift's own nested Gift, a two-string class with name and img. It
         * shadows RoomBean.Gift inside this class.
         */
        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        private List<SignList> signList;
        private UserPic _signList;
        private String sendColor;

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


        /**
         * Only name and img, with no count or id. Code that handles RoomBean.Gift or its
         * GiftListBean cannot take this type.
         */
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
         * getRedPack and sendRedPack share the nested RedPack type. The field getRedPack is named
         * like a getter, so its accessor is getGetRedPack.
         */
        private RedPack getRedPack;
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

        public String getUserId() {
            // StringUtils.isEmpty is true for null and for "", but only null actually changes
            // here: an empty id is replaced by another empty string. The result is stored, so the
            // field holds "" after the first read of a null id.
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
         * Inner to OpenRedPack, so it needs an OpenRedPack as its enclosing instance. Its
         * getUserId and getAmount never return null, while its other getters can.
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

            public String getUserId() {
                // Same rule as OpenRedPack.getUserId: a null id becomes "" and is kept in the
                // field, while a stored "" comes back unchanged.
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

            public String getAmount() {
                // A plain null check here, where getUserId uses isEmpty. The outcome is the same:
                // null becomes "" and is stored, and "" is returned as is.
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
     * wishContent and sendColor are kept as given. No getter here supplies a default.
     */
    public class Wish {

        private String wishContent;
        private String sendColor;
        private String userId;
        private String userName;
        private String userImg;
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


    /**
     * 进入
     */
    public class FansInto {

        /**
         * totalZuan is a String, so any arithmetic on it needs a parse. The other fields match
         * FansEixt and FansUp.
         */
        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;
        private String totalZuan;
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

        /**
         * The same fields as FansUp, but a distinct type, so handlers can tell the two messages
         * apart by class.
         */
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
     * Identical in fields to FansEixt.
     */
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

        /**
         * Carries anchorLevelColor where most user payloads carry userLevelColor. A shared
         * renderer has to read the right getter for each type.
         */
        private String userId;
        private String userName;
        private String isYin;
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

        /**
         * WeekAnchor's fields plus giftCount, kept as a String.
         */
        private String userId;
        private String userName;
        private String giftCount;
        private String isYin;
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
         * count as Strings. Matching the top id against list entries needs a conversion on one
         * side.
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
         * Inner to HeadChange, so it needs a HeadChange as its enclosing instance. Both values
         * stay null until set.
         */
        public class UserListEntity {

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
     * Static, with one list of LiveRankUser, a bean defined outside this file. The setter stores
     * the caller's list reference.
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

        /**
         * songMaxUser is the nested MaxUser, an inner class needing a HeadResult instance.
         * giftCount and MaxUser.userGiftCount are both Strings.
         */
        private String userId;
        private String userName;
        private String userImg;
        private String anchorLevelColor;
        private String giftCount;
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

        /**
         * Uses userLevelColor, while the enclosing HeadResult uses anchorLevelColor. The two
         * colours are read through different getters.
         */
        public class MaxUser {
            private String userId;
            private String isYin;
            private String userName;
            private String userImg;
            private String userLevelColor;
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
         * userOne is the nested MuteEnd.User, which is inner, so building it needs a MuteEnd
         * instance.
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
         * Only sendColor. Nothing else travels with this message.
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
     * Static, but giftList is typed with BigGiftPao.Gift, an inner class, so building it needs a
     * BigGiftPao instance. anchorOne and sendTo use GiftPao's static nested classes and need none.
     */
    public static class BigGiftPao {

        private String userId;
        private String userName;
        private String userImg;
        private String userLevelColor;
        private String isYin;

        private UserPic _signList;

        private int paoType;
        /**
         * The qualified GiftPao names pick the static beans from GiftPao rather than the classes
         * of the same names nested here.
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

        /**
         * Inner to BigGiftPao. userId and isYin are ints, so unset values read 0.
         */
        public class SendToBean {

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

            // Falls back to white and ensures a leading '#', without changing the stored value
            public String getUserLevelColor() {
                // Works on a local copy. For example, "ff0000" gives "#ff0000", "#ff0000" comes
                // back unchanged, and null or "" gives "#ffffff".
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

        /**
         * Static nested, so it needs no BigGiftPao instance. Its three values are Strings.
         */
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
         * giftId and giftCartoonTime are ints, 0 until set, while giftCount stays a String.
         */
        public class Gift {

            private int giftId;
            private String giftName;
            private String giftImgUrl;
            private String giftImgDongUrl;
            private String giftCount;
            private String giftCartoon;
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

    /**
     * _signList is declared further down, among the accessors. anchorOne, gameOne and giftOne are
     * all inner types of BigGameGift and need a BigGameGift as their enclosing instance.
     */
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

        /**
         * Declared below the methods that come before it. Field position has no effect because no
         * field here has an initializer.
         */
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
         * Carries gameListId, gameListName and gameListActive, which WLResult.Game lacks.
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
         * giftId is a String here but an int in BigGiftPao.Gift and GiftPao.GiftListBean.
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


    /**
     * Static. Of its getters, only getShowSvga substitutes a default.
     */
    public static class AnchorLevelUp {

        private String levelUpMusic;
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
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

        public String getShowSvga() {
            // A null showSvga becomes "" and stays stored in the field. A value that was set, even
            // an empty one, is returned unchanged.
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
     * Static, with two strings and no defaults.
     */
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
     * Static. Only getTaskName substitutes a default.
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

        public String getTaskName() {
            // A null taskName is replaced by "", which is stored, so the bean holds "" after the
            // first read.
            if(taskName == null){
                taskName = "";
            }
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

    }

    /**
     * Static, but its three nested classes are inner. Each Act, AnchorUser or ActGift needs an
     * ActivityPao, or an instance of its subclass RoomBean.Act, as its enclosing object.
     */
    public static class ActivityPao {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        /**
         * Inside ActivityPao the name Act resolves to the nested ActivityPao.Act, so this field
         * never holds a RoomBean.Act.
         */
        private Act activeOne;
        private List<ActGift> giftList;
        private AnchorUser anchorOne;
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
         * Three strings describing the activity. It is not the static RoomBean.Act declared after
         * ActivityPao.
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

        /**
         * Every value here is a String, giftCount and giftId included.
         */
        public class ActGift {
            private String giftId;
            private String giftName;
            private String giftImgUrl;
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
     * Inherits every ActivityPao field and accessor. The type ActGift resolves to the inherited
     * ActivityPao.ActGift, whose instances need an enclosing ActivityPao, and an Act object can
     * serve as that enclosing instance.
     */
    public static class Act extends ActivityPao{

        private ActGift secretPack;

        public ActGift getSecretPack() {
            return secretPack;
        }

        public void setSecretPack(ActGift secretPack) {
            this.secretPack = secretPack;
        }
    }

    /**
     * Static, and its nested User is static too, so neither needs an enclosing instance. That
     * differs from the inner User classes of MuteCancle, Mute and TiRen.
     */
    public static class CancelTren {

        private String userId;
        private String userName;
        private String userLevelColor;
        private List<SignList> signList;
        private UserPic _signList;

        private User userOne;

        /**
         * Carries isYin, which the enclosing CancelTren itself does not have.
         */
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
     * userLevelId is an int, 0 until set. Only getShowSvga substitutes a default.
     */
    public static class UserLevelUp {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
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

        public String getShowSvga() {
            // Same behaviour as AnchorLevelUp.getShowSvga: a null value becomes "" and is stored,
            // and a set value is returned unchanged.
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

    /**
     * Static, with paoType as an int and the rest Strings. No getter here supplies a default.
     */
    public static class UserLevelPao {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String userLevelName;
        private String userLevelImgUrl;
        private UserPic _signList;
        private List<SignList> signList;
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
     * nowordallTime is a String, and its getter supplies a default. The remaining fields match the
     * usual user-payload set.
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

        public String getNowordallTime() {
            // A null nowordallTime reads as "60", and that value is stored, so after the first
            // read the bean holds "60". An empty string is not replaced.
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
     * isYin is an int here, 0 until set. There is no signList list, only the single UserPic.
     */
    public class Focus {

        private String userId;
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

    public class PKResultPao {

        private String pkResult;
        private User pkOne;
        private User beiPkOne;
        private int paoType;

        public String getPkResult() {
            // Returns "" for null or empty without storing it, so the field stays null. A later
            // read repeats the check.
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

        /**
         * Inner to PKResultPao, so pkOne and beiPkOne both need a PKResultPao as their enclosing
         * instance.
         */
        public class User {

            private String userId;
            private String userName;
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


    /**
     * Static, but Guard and AnchorUser are inner, so building either needs a GuardPao instance.
     * sendZuan and huoBaseZuan are ints that read 0 until set.
     */
    public static class GuardPao {

        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String sendColor;
        private Guard guardContent;
        private int paoType;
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
         * Every value here is a String, including guardBaseKaitoonTime. A duration taken from it
         * needs a parse.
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
         * Same three strings as PkPao.Pk, RedPackPao.AnchorUser and ActivityPao.AnchorUser, but a
         * separate type in each case.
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

        /**
         * Static, but Pk is inner, so pkOne and beiPkOne need a PkPao as their enclosing instance.
         */
        private int paoType;
        private Pk pkOne;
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

        /**
         * Static, but RedPack and AnchorUser are inner and need a RedPackPao instance.
         */
        private int paoType;
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String sendColor;
        private String userRedpackId;
        /**
         * Holds one RedPack object, not a list.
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
         * redpackCartoonTime is a String here, while the gift beans keep giftCartoonTime as an
         * int.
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

        /**
         * Static with static nested beans, so none of its parts needs an enclosing instance.
         * userId and isYin are ints here.
         */
        private int paoType;
        private int userId;
        private int isYin;
        private String userName;
        private String userLevelColor;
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
         * giftId and giftCartoonTime are ints, while giftCount is a String.
         * RoomBean.Gift.GiftListBean uses the opposite types for giftId and giftCount.
         */
        public static class GiftListBean {

            private int giftId;
            private String giftName;
            private String giftImgUrl;
            private String giftImgDongUrl;
            private String giftCartoon;
            private int giftCartoonTime;
            private String giftCartoonMusic;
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

        /**
         * Used by both GiftPao and BigGiftPao. userId and isYin are ints, 0 until set.
         */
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
                // For example, "00ff00" gives "#00ff00", "#00ff00" comes back unchanged, and null
                // or "" gives "#ffffff". The nested if does the same as BigGiftPao's else-if.
                String userLevelColor = this.userLevelColor;
                if (StringUtils.isEmpty(userLevelColor)) {
                    userLevelColor = "#ffffff";
                } else {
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

        /**
         * Static, so BigGiftPao can hold it without a GiftPao instance.
         */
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

        /**
         * Static, but AnchorUser, Game and GameGift are inner and need a GamePao instance. The
         * field anchorOne is an AnchorUser, while AnchorUser itself has a String field also named
         * anchorOne, so the two getAnchorOne methods return different types.
         */
        private int paoType;
        private AnchorUser anchorOne;
        private String userId;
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

        public List<GameGift> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GameGift> giftList) {
            this.giftList = giftList;
        }

        /**
         * Has no userName, unlike the other AnchorUser classes. It has a String anchorOne in its
         * place.
         */
        public class AnchorUser {

            private String liveRtmpUrl;
            private String userId;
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
         * Every value is a String, giftCount included.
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
     * Static, with six fields and no defaults.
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
         * Only sendColor.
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

        /**
         * Same fields as ManagerSet, but a separate type so handlers can branch on the class.
         */
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private List<SignList> signList;
        private UserPic _signList;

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

    /**
     * Identical in fields to ManagerCancle.
     */
    public static class ManagerSet {
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        private List<SignList> signList;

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

        public void set_signList(UserPic pic) {
            _signList = pic;
        }
    }

    /**
     * Static, but its User is inner, so building userOne needs a MuteCancle instance. isSuper is a
     * String.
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
         * Lacks signList, which MuteEnd.User carries.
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
     * Same shape as MuteCancle, in a separate type.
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
         * Inner to Mute, so it needs a Mute as its enclosing instance.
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
     * Mute's fields plus kickTime, kept as a String. The nested User is inner.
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
         * Inner to TiRen, so it needs a TiRen as its enclosing instance.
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
     * Static, with fengContent and sendColor stored as given.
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
     * Only sendColor, like PKBlackIn and AllMuteCencel, each a separate type.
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
     * Static, with jinContent and sendColor.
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
     * liveStatus is an int, 0 until set, so a status of 0 cannot be told apart from one that was
     * never set.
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


    /**
     * Static, but NobilityBaseBarrageEntity is inner, so it needs a Danmu instance.
     */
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
         * nobilityBaseId is an int here, while Noble.NobleInfo keeps a field of the same name as a
         * String.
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
     * Both lists hold the static PKSfUser. bili stays a String with no default, unlike the two
     * counts.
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

        public String getDuiGiftTotalCount() {
            // Only null is replaced: the getter stores "0", so later reads return "0" from the
            // field. An empty string set earlier comes back as "", which a numeric parse would
            // reject.
            if (duiGiftTotalCount == null) {
                duiGiftTotalCount = "0";
            }
            return duiGiftTotalCount;
        }

        public void setDuiGiftTotalCount(String duiGiftTotalCount) {
            this.duiGiftTotalCount = duiGiftTotalCount;
        }

        public String getZhuGiftTotalCount() {
            // Same rule as getDuiGiftTotalCount. For example, after setZhuGiftTotalCount(null) the
            // next read returns and stores "0".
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
     * isBlock is a String.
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
     * pkResult and laterTime are ints here. The two gift counts are Strings with a "0" fallback.
     */
    public static class PKResult {

        private String zhuGiftCount;
        private String duiGiftCount;
        private int pkResult;
        private int laterTime;
        private User pkOne;
        private User beiPkOne;

        public String getZhuGiftCount() {
            // A null count becomes "0" and is stored, so setZhuGiftCount(null) followed by two
            // reads returns "0" both times. An empty string is returned as is.
            if (zhuGiftCount == null) {
                zhuGiftCount = "0";
            }
            return zhuGiftCount;
        }

        public void setZhuGiftCount(String zhuGiftCount) {
            this.zhuGiftCount = zhuGiftCount;
        }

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
         * Inner to PKResult. It has anchorLevelColor directly and again inside anchorLevel, so the
         * two can differ.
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
         * Inner to PKResult, not to User, so building it needs a PKResult instance. Every value is
         * a String, anchorLevel included.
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
     * userId is an int here, 0 until set, while pkHistoryType is also an int. The other values are
     * Strings.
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
     * isZhu and pkUserId are ints, and pkChannel is a String.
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
     * userId is an int while pkUserId is a String, so comparing the two needs a conversion.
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
     * pkUserFollow, pkUserId, isZhu and laterTime are ints. Both string getters supply defaults.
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

        public String getPkUserName() {
            // A null name becomes "" and is stored in the field.
            if (pkUserName == null) {
                pkUserName = "";
            }
            return pkUserName;
        }

        public void setPkUserName(String pkUserName) {
            this.pkUserName = pkUserName;
        }

        public String getPkBaseTitle() {
            // Returns "PK" for null or empty without storing it. For example, after
            // setPkBaseTitle("") the getter returns "PK" while the field still holds "".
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
     * Static, with six fields and no defaults.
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


	/**
	 * Static, and its User is static too. isYin is an int on Text but a String on Text.User.
	 */
	public static class Text {
		private UserPic _signList; // 背景图
		private String userName;
		private String userId;
		private String userLevelColor;
		private String isWxGuan; // 是否关注
		private int isYin;
		private String sendText;

		private User sendTo;

		public void setIsWxGuan(String isWxGuan) {
			this.isWxGuan = isWxGuan;
		}

		public String getIsWxGuan() {
			return isWxGuan;
		}

		/**
		 * Declared between accessors. That position has no effect because no field here has an
		 * initializer.
		 */
		private List<SignList> signList;

		public List<SignList> getSignList() {
			return signList;
		}

		public void setSignList(List<SignList> signList) {
			this.signList = signList;
		}

		/**
		 * Static nested, so sendTo can be built without a Text instance.
		 */
		public static class User {
			private String userId;
			private String isYin;
			private String userName;
			private String userLevelColor;

			public String getUserId() {
				// Treats "0" like a missing id: null, "" and "0" all give "", and the field is not
				// changed. Callers can therefore test for no target with a single isEmpty check.
				if (StringUtils.isEmpty(userId) || userId.equals("0")) {
					return "";
				}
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
		}

		public String getUserName() {
			return userName;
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

		public int getIsYin() {
			return isYin;
		}

		public void setIsYin(int isYin) {
			this.isYin = isYin;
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

		public String getSendText() {
			return sendText;
		}

		public void setSendText(String sendText) {
			this.sendText = sendText;
		}

		public User getSendTo() {
			return sendTo;
		}

		public void setSendTo(User sendTo) {
			this.sendTo = sendTo;
		}
	}

	// 系统公告,系统消息
	public static class Sys {
		/**
		 * type is public with no accessor, so it is read and written directly. The two strings are
		 * private.
		 */
		private String sendContent;
		private String sendColor;

		public int type;

		public String getSendColor() {
			return sendColor;
		}

		public void setSendColor(String sendColor) {
			this.sendColor = sendColor;
		}

		public String getSendContent() {
			return sendContent;
		}

		public void setSendContent(String sendContent) {
			this.sendContent = sendContent;
		}
	}

	/**
	 * Static. isYin, isVip and isTeamMvp are ints, while isSuper, isGuan and isWxGuan are Strings.
	 */
	public static class Join {
		private UserPic _signList;
		private String isSuper;
		private String userId;
		private int isYin;
		private String userName;
		private String userLevelColor;
		private int isVip;
		private String userImg;
		private String carBaseMusic;
		private String carBaseCartoon;
		private String carBaseCartoonTime;
		private String guardBaseMusic;
		private String guardBasetoon;
		private String guardBasetoonTime;
		private String isGuan;
		private String isWxGuan;
		private String carBaseImgUrl; // 坐骑图片
		private String carBaseName; // 坐骑名称
		// 特邀（0：非特邀 1：特邀）
		private int isTeamMvp;

		public int getIsTeamMvp() {
			return isTeamMvp;
		}

		public void setIsTeamMvp(int isTeamMvp) {
			this.isTeamMvp = isTeamMvp;
		}

		public void setIsWxGuan(String isWxGuan) {
			this.isWxGuan = isWxGuan;
		}

		public String getIsWxGuan() {
			return isWxGuan;
		}

		public String getCarBaseImgUrl() {
			return carBaseImgUrl;
		}

		public void setCarBaseImgUrl(String carBaseImgUrl) {
			this.carBaseImgUrl = carBaseImgUrl;
		}

		/**
		 * Declared between accessors, with no initializer, so its position does not matter.
		 */
		private List<SignList> signList;

		public List<SignList> getSignList() {
			return signList;
		}

		public void setSignList(List<SignList> signList) {
			this.signList = signList;
		}

		public String getIsGuan() {
			return isGuan;
		}

		public void setIsGuan(String isGuan) {
			this.isGuan = isGuan;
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

		public String getGuardBaseMusic() {
			return guardBaseMusic;
		}

		/**
		 * The parameter names differ from the fields, but each setter still writes the field its
		 * own name matches. Here guardBaseMusic receives the argument.
		 */
		public void setGuardBaseMusic(String aristocracymusic) {
			this.guardBaseMusic = aristocracymusic;
		}

		public String getGuardBasetoon() {
			return guardBasetoon;
		}

		public void setGuardBasetoon(String aristocracytoon) {
			this.guardBasetoon = aristocracytoon;
		}

		public String getGuardBasetoonTime() {
			return guardBasetoonTime;
		}

		public void setGuardBasetoonTime(String aristocracytoonTime) {
			this.guardBasetoonTime = aristocracytoonTime;
		}

		public String getCarBaseName() {
			return carBaseName;
		}

		/**
		 * The parameter is named riderBaseName, but the value lands in carBaseName.
		 */
		public void setCarBaseName(String riderBaseName) {
			this.carBaseName = riderBaseName;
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

		public String getIsSuper() {
			return isSuper;
		}

		public void setIsSuper(String isSuper) {
			this.isSuper = isSuper;
		}

		public String getCarBaseMusic() {
			return carBaseMusic;
		}

		public void setCarBaseMusic(String riderBaseMusic) {
			this.carBaseMusic = riderBaseMusic;
		}

		public String getCarBaseCartoon() {
			return carBaseCartoon;
		}

		public void setCarBaseCartoon(String riderBaseCartoon) {
			this.carBaseCartoon = riderBaseCartoon;
		}

		public String getCarBaseCartoonTime() {
			return carBaseCartoonTime;
		}

		public void setCarBaseCartoonTime(String riderBaseCartoonTime) {
			this.carBaseCartoonTime = riderBaseCartoonTime;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

	}

	/**
	 * Inner to RoomBean. totalZuan is a long here but an int in GuardText.
	 */
	public class Gift {
		private String userName;
		private String userId;
		private String userLevelColor;
		private int isYin;
		private GiftListBean giftList;
		private SendToBean sendTo;
		private long totalZuan;
		private String userImg;
		private UserPic _signList;

		public String getUserImg() {
			// Returns "" for null or empty without storing it, so the field keeps its null.
			if (StringUtils.isEmpty(userImg)) {
				return "";
			}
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

		public long getTotalZuan() {
			return totalZuan;
		}

		public void setTotalZuan(long totalZuan) {
			this.totalZuan = totalZuan;
		}

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

		/**
		 * giftCount is an int and giftId a String here, the reverse of GiftPao.GiftListBean.
		 */
		public class GiftListBean {
			private int giftCount;
			private String giftId;
			private String giftName;
			private String giftImgUrl;
			private String giftImgDongUrl;
			private String giftCartoon;
			private int giftCartoonTime;
			private String giftCartoonMusic;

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

			public int getGiftCount() {
				return giftCount;
			}

			public void setGiftCount(int giftCount) {
				this.giftCount = giftCount;
			}

		}

		/**
		 * userId is a String here but an int in GiftPao.SendToBean.
		 */
		public class SendToBean {
			/**
			 * 是否主播关系位 (0没关系,1有关系)
			 */
			private int isAnchorSelf;
			private String userName;
			private String userId;
			private String userLevelColor;
			private int isYin;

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
				String userLevelColor = this.userLevelColor;
				// An empty value returns "#ffffff" straight away, skipping both later steps.
				if (StringUtils.isEmpty(userLevelColor)) {
					return "#ffffff";
				}
				// The length test runs on the value before any '#' is added, so only a bare
				// three-character value is expanded. A six-character value such as "ff8800" just
				// gets the prefix, giving "#ff8800".
				if (userLevelColor.length() == 3) {
					// expand shorthand hex, e.g. "f80" -> "ff8800"
					char red = userLevelColor.charAt(0);
					char green = userLevelColor.charAt(1);
					char blue = userLevelColor.charAt(2);
					userLevelColor = "" + red + red + green + green + blue + blue;
				}
				// Runs for both expanded and unexpanded values. For example, "f80" is first
				// expanded to "ff8800" and then becomes "#ff8800", while "#ff8800" is returned
				// unchanged.
				if (!userLevelColor.startsWith("#")) {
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
	}

	// 游戏
	public static class GameText {
		/**
		 * Static, but Game and GaneGift are inner, so each needs a GameText instance. isYin is an
		 * int here.
		 */
		private UserPic _signList;
		private String userId;
		private int isYin;
		private String userName;
		private String userLevelColor;
		private Game gameOne;
		private List<GaneGift> giftList;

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

		public Game getGameOne() {
			return gameOne;
		}

		public void setGameOne(Game gameOne) {
			this.gameOne = gameOne;
		}

		public class GaneGift {
			private String giftName;
			private String giftId;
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

		public List<GaneGift> getGiftList() {
			return giftList;
		}

		public void setGiftList(List<GaneGift> giftList) {
			this.giftList = giftList;
		}
	}

	/**
	 * Static, but Guard and Anchor are inner. totalZuan is an int here but a long in
	 * RoomBean.Gift.
	 */
	public static class GuardText {
		private UserPic _signList;
		private Anchor anchorOne;
		private String userId;
		private String isYin;
		private String userName;
		private String userLevelColor;
		private Guard guardContent;
		private String userImg;
		private String sendColor;
		private List<SignList> signList;
		private int totalZuan;

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public Anchor getAnchorOne() {
			return anchorOne;
		}

		public void setAnchorOne(Anchor anchorOne) {
			this.anchorOne = anchorOne;
		}

		public List<SignList> getSignList() {
			return signList;
		}

		public void setSignList(List<SignList> signList) {
			this.signList = signList;
		}

		public Guard getGuardContent() {
			return guardContent;
		}

		public void setGuardContent(Guard guardContent) {
			this.guardContent = guardContent;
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

		public int getTotalZuan() {
			return totalZuan;
		}

		public void setTotalZuan(int totalZuan) {
			this.totalZuan = totalZuan;
		}

		public class Guard {
			private String guardBaseId; // 守护等级
			private String guardBaseName; // 贵族等级名
			private String guardBaseKaitoon; // 贵族开通动图
			private String guardBaseKaiMusic; // 贵族开通音乐
			private String guardBaseKaitoonTime; // 贵族开通动图时间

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
		 * Same three strings as the other anchor types, with setters listed before getters.
		 */
		public class Anchor {
			private String userId;
			private String userName;
			private String liveRtmpUrl;

			public void setLiveRtmpUrl(String liveRtmpUrl) {
				this.liveRtmpUrl = liveRtmpUrl;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getLiveRtmpUrl() {
				return liveRtmpUrl;
			}

			public String getUserName() {
				return userName;
			}

			public String getUserId() {
				return userId;
			}

		}

	}

	// 红包
	public static class PackText {
		/**
		 * Static, but the nested RedPack is inner. Every field here is a String.
		 */
		private UserPic _signList;
		private String isYin;
		private String userName;
		private String userId;
		private String userLevelColor;
		private String userRedpackId;
		private String sendColor;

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

		public UserPic get_signList() {
			return _signList;
		}

		public void set_signList(UserPic _signList) {
			this._signList = _signList;
		}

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

	}

	/**
	 * Static, with two strings and no defaults.
	 */
	public static class PackOutText {
		private String userRedpackId;
		private String sendColor;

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
	}
}
