package com.ralrinia.doumao.im;

import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import java.util.List;

import org.json.JSONObject;

/**
 * RoomBean holds no state of its own; it only groups payload types. Most nested types are inner
 * (non-static) classes, so building one in code needs an enclosing instance, as in new
 * RoomBean().new Lover(). Act, YearActRankUp, YearResult and YearHaiReport are static and need no
 * enclosing instance.
 */
public class RoomBean {

    /**
     * This type adds only secretPack; everything else comes from ActivityPao.
     */
    public static class Act extends ActivityPao {
        private ActivityPao.ActGift secretPack;

        public ActivityPao.ActGift getSecretPack() {
            return secretPack;
        }

        /**
         * The unqualified ActGift is the member type inherited from ActivityPao, so this takes the
         * same type the getter returns.
         */
        public void setSecretPack(ActGift secretPack) {
            this.secretPack = secretPack;
        }
    }


    /**
     * type is a public field with no accessor. It reads as 0 when never set, as does stopTime.
     * downTime is held as text while stopTime is an int.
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
         * get_signList returns a single UserPic, not a list. Unlike YearActivityGame and
         * YearActGame, this type has no signList list field.
         */
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private UserPic _signList;
        /**
         * Game and Gift are this class's own nested types. BlessingBag and YearActGame declare
         * different types with the same simple name Gift, so an instance of one cannot be used
         * where another is expected.
         */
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

        public class Gift {
            private String giftName;
            private String giftImgUrl;
            /**
             * gameGiftCount is an int that reads as 0 when unset. The name and image fields stay
             * null until set.
             */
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

        public class Game {
            private String gameBaseId;
            private String gameName;
            private String gameListSmallImg;
            /**
             * scene is held as text. WlDanmu also carries a scene string, but the two fields
             * belong to unrelated types.
             */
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
        private String userId;

        /**
         * Gift here is BlessingBag.Gift. The list is null until set. The getter hands out the
         * stored list itself, so a caller that changes it changes this bean.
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

        public class Gift {
            private String awardName;
            private String awardUrl;
            private int awardType;
            /**
             * awardCount is held as text while awardType is an int. An unset awardType reads as 0.
             */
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
     * DwDanmu and QRJDanmu have the same single field but are unrelated types, so one cannot be
     * passed where the other is expected.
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

    public class QRJDanmu {
        private String danContent;

        public String getDanContent() {
            return danContent;
        }

        public void setDanContent(String danContent) {
            this.danContent = danContent;
        }
    }

    public class YXcdm {
        /**
         * getAnswer returns this int. The public isAnswer boolean is a separate field with no
         * accessor and is read and written directly. Unset ints and longs in this class read as 0,
         * unlike selIndex.
         */
        private int answer;
        public boolean isAnswer;
        private List<String> option;
        private long riddleId;
        private int riddleNum;
        private long startTime;
        private String title;
        /**
         * Because the default is -1 rather than 0, index 0 stays a valid choice distinct from no
         * choice.
         */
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
     * The only field is an int, so an unset value and a sent 0 both read as 0 and cannot be told
     * apart.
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
         * The payload stays a raw JSONObject rather than typed fields, so readers pick out keys
         * themselves. jo is null until setJo is called.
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
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelId;
        private String userLevelColor;
        private String nsHuoMoney;
        private String nsNowMoney;
        /**
         * isPao is a String here but an int in YearBox, so a value cannot be copied between the
         * two types without converting it.
         */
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

    public class YearActivityGame {
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        private String giftName;
        private String giftImg;
        private UserPic _signList;
        /**
         * These are two separate fields. _signList is a single UserPic and signList is a list of
         * SignList, so get_signList and getSignList return different types despite the similar
         * names.
         */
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
        private String userId;
        private String isYin;
        private String userName;
        private String userLevelColor;
        /**
         * Gift here is YearActGame.Gift, with fields prefixed nsgame, not the WLResult or
         * BlessingBag type of the same name.
         */
        private List<Gift> nsGameContent;
        /**
         * Act here resolves to YearActGame.Act, declared below, which shadows the static
         * RoomBean.Act inside this class. It is not the ActivityPao subclass, and it carries only
         * nsGameName and nsGameActive.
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

        /**
         * nsgameCount is held as text, unlike gameGiftCount in WLResult.Gift, which is an int.
         */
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

    public static class YearResult {
        private JSONObject userData;

        /**
         * No no-arg constructor is declared, so every instance starts from a JSONObject. The
         * reference is stored as passed, so later changes to that object show through getUserData.
         */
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
         * saiDuan and nianDiPic are ints that read as 0 when unset. lastTimeStamp is kept as text,
         * so comparing stamps needs a parse first.
         */
        private int saiDuan;
        /**
         * familyData holds plain strings, not typed entries. It is null until set, and the getter
         * returns the stored list itself.
         */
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
        private int saiDuan;
        private List<String> userData;
        /**
         * jinjiData is a list separate from userData. YearFamilyUp has no counterpart to it. Both
         * lists are null until set, and the getters return the stored lists themselves.
         */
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
     * This is a static class, so it can be created without a RoomBean. isStart is an int that
     * reads as 0 when unset, the same as a sent 0.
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
     * YearBigPersion and YearAnchor declare identical fields but share no supertype, so a field
     * added to one does not appear in the other.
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
     * familyName is the only field in RoomBean whose getter replaces null. The other getters
     * return whatever was last set, including null.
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

        /**
         * The first call on a null name stores "" back into the field, so this getter never
         * returns null. A getter call therefore changes state: code that reads the field directly
         * sees null before the first call and "" after it.
         */
        public String getFamilyName() {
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

    public class YearBox {
        /**
         * jbpNowMoney and jbpHuoMoney are held as text, so any arithmetic on them needs a parse
         * first. isPao is an int that reads as 0 when unset.
         */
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

    public class YearTeams {
        private String typeName;
        /**
         * The list is null until set, and the getter returns the stored list itself rather than a
         * copy.
         */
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


    public class WlDanmu {
        /**
         * type is an int that reads as 0 when unset. All the other fields are text and stay null
         * until set.
         */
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

}
