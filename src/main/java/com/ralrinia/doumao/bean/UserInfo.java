/*
 * Keeps the current user's profile in the MMKV store with ID "UserInfo" as one JSON string under a
 * fixed key. putBaseInfo serializes a BaseInfo through the object returned by JSONUtils.GSON(),
 * and getBaseInfo parses the string back with JSONUtils.getClass. BaseInfo holds a Level and a
 * Nobility, both declared here, plus a UserPic from the same package, so the whole tree is saved
 * and restored as one unit. Several BaseInfo getters turn null or empty values into "" or "0", and
 * some of them also write that default back into the field.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.mmkv.MMKV;

import org.calmedex.net.JSONUtils;

public class UserInfo {

    /**
     * Key under which the serialized BaseInfo is kept. putBaseInfo and getBaseInfo must use the
     * same key, so renaming it leaves any data already saved under the old key unreachable.
     */
    private static final String BASEINFO = "baseinfo";

    /**
     * Looks up the MMKV instance by the ID "UserInfo" on every call instead of keeping it in a
     * field, so both methods below read and write the same store. MMKV has to be initialized by
     * the app before the first call.
     */
    private static MMKV mmkv(){
        return MMKV.mmkvWithID("UserInfo");
    }

    /**
     * Replaces the stored string as a whole with the new JSON text, with no merging. A value that
     * was saved earlier but is absent from info is therefore not kept.
     */
    public static void putBaseInfo(BaseInfo info){
        mmkv().putString(BASEINFO, JSONUtils.GSON().toJson(info));
    }

    /**
     * Returns null when nothing was saved yet, because the default "" comes back, and also when an
     * empty string was saved; otherwise the stored text is parsed into a BaseInfo. Callers must
     * handle null. Edits to the returned object reach storage only through another call to
     * putBaseInfo.
     */
    public static BaseInfo getBaseInfo(){
        String baseInfo = mmkv().getString(BASEINFO,"");
        if (StringUtils.isEmpty(baseInfo)){
            return null;
        }else {
            return JSONUtils.getClass(baseInfo,BaseInfo.class);
        }
    }

    /**
     * Profile snapshot that putBaseInfo saves, including its levelResult, nobilityInfo and
     * _signList children. It is an inner (non-static) class, so building one with new requires an
     * enclosing UserInfo instance. Counters and flags are kept as Strings, not numbers.
     */
    public class BaseInfo {
        private Level levelResult;
        private String kefuPhone;
        private String userId;
        private String userName;
        private String userImg;
        private String followCount;
        private String fenCount;
        private String messageNoSeeCount;
        private String hasSign;
        private String userType;
        private String friendCount;
        private Nobility nobilityInfo;
        private String userMoney;
        private String userSex;
        private String userBirth;
        private String userProv;
        private String userCity;
        private String userSign;

        private String isFamily;
        private String isFamilyLeader;
        private String liangNumber;
        private UserPic _signList;
        private String userDiamond;
        private String celebrateTime;

        /**
         * Replaces a null field with "" and stores it, so after this call the object itself holds
         * "". An empty string is left as is.
         */
        public String getIsFamily() {
            if (isFamily == null) isFamily = "";
            return isFamily;
        }

        public String getIsFamilyLeader() {
            return isFamilyLeader;
        }

        public void setIsFamilyLeader(String isFamilyLeader) {
            this.isFamilyLeader = isFamilyLeader;
        }

        public void setIsFamily(String isFamily) {
            this.isFamily = isFamily;
        }

        public String getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(String friendCount) {
            this.friendCount = friendCount;
        }

        public Nobility getNobilityInfo() {
            return nobilityInfo;
        }

        public void setNobilityInfo(Nobility nobilityInfo) {
            this.nobilityInfo = nobilityInfo;
        }

        /**
         * Null or empty becomes "0" and is written into the field, so the result is always a
         * non-empty String. For example, a profile saved without userDiamond yields "0" here, and
         * from then on the object carries "0".
         */
        public String getUserDiamond() {
            if (StringUtils.isEmpty(userDiamond))
                userDiamond = "0";
            return userDiamond;
        }

        public void setUserDiamond(String userDiamond) {
            this.userDiamond = userDiamond;
        }

        public String getCelebrateTime() {
            return celebrateTime;
        }

        public void setCelebrateTime(String celebrateTime) {
            this.celebrateTime = celebrateTime;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public String getKefuPhone() {
            return kefuPhone;
        }

        public void setKefuPhone(String kefuPhone) {
            this.kefuPhone = kefuPhone;
        }

        public String getLiangNumber() {
            return liangNumber;
        }

        public void setLiangNumber(String liangNumber) {
            this.liangNumber = liangNumber;
        }

        public Level getLevelResult() {
            return levelResult;
        }

        public void setLevelResult(Level levelResult) {
            this.levelResult = levelResult;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Maps null to "" only in the returned value. The field itself stays null, unlike
         * getIsFamily.
         */
        public String getUserName() {
            return userName==null?"":userName;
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

        public String getFollowCount() {
            return followCount;
        }

        public void setFollowCount(String followCount) {
            this.followCount = followCount;
        }

        public String getFenCount() {
            return fenCount;
        }

        public void setFenCount(String fenCount) {
            this.fenCount = fenCount;
        }

        public String getMessageNoSeeCount() {
            return messageNoSeeCount;
        }

        public void setMessageNoSeeCount(String messageNoSeeCount) {
            this.messageNoSeeCount = messageNoSeeCount;
        }

        public String getHasSign() {
            return hasSign;
        }

        public void setHasSign(String hasSign) {
            this.hasSign = hasSign;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        /**
         * Same defaulting as getUserDiamond: null or empty becomes "0" and is stored in the field,
         * so a later putBaseInfo of this object includes the "0".
         */
        public String getUserMoney() {
            if (StringUtils.isEmpty(userMoney))
                userMoney = "0";
            return userMoney;
        }

        public void setUserMoney(String userMoney) {
            this.userMoney = userMoney;
        }

        /**
         * Returns "" for null or empty and leaves the field unchanged. An empty field already
         * equals "", so only the null case changes the result.
         */
        public String getUserSex() {
            if (StringUtils.isEmpty(userSex))
                return "";
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserBirth() {
            return userBirth;
        }

        public void setUserBirth(String userBirth) {
            this.userBirth = userBirth;
        }

        public String getUserProv() {
            return userProv;
        }

        public void setUserProv(String userProv) {
            this.userProv = userProv;
        }

        public String getUserCity() {
            return userCity;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        /**
         * Same rule as getUserSex: null comes back as "", any other value as stored.
         */
        public String getUserSign() {
            if (StringUtils.isEmpty(userSign))
                return "";
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }
    }

    /**
     * Holds the current level fields and the userLast* fields side by side, all as Strings. No
     * getter here applies a default, so any field never set comes back null.
     * BaseInfo.getLevelResult itself returns null when no Level was set. Like BaseInfo, this is an
     * inner class that needs an enclosing UserInfo when built with new.
     */
    public class Level {
        private String userLevel;
        private String userLevelId;
        private String userLevelName;
        private String userLevelImgUrl;
        private String luoCha;
        private String showBilv;
        private String userLastLevel;
        private String userLastLevelName;
        private String userLastLevelImgUrl;
        private String userLastLevelColor;

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getUserLevelId() {
            return userLevelId;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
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

        public String getLuoCha() {
            return luoCha;
        }

        public void setLuoCha(String luoCha) {
            this.luoCha = luoCha;
        }

        public String getShowBilv() {
            return showBilv;
        }

        public void setShowBilv(String showBilv) {
            this.showBilv = showBilv;
        }

        public String getUserLastLevel() {
            return userLastLevel;
        }

        public void setUserLastLevel(String userLastLevel) {
            this.userLastLevel = userLastLevel;
        }

        public String getUserLastLevelName() {
            return userLastLevelName;
        }

        public void setUserLastLevelName(String userLastLevelName) {
            this.userLastLevelName = userLastLevelName;
        }

        public String getUserLastLevelImgUrl() {
            return userLastLevelImgUrl;
        }

        public void setUserLastLevelImgUrl(String userLastLevelImgUrl) {
            this.userLastLevelImgUrl = userLastLevelImgUrl;
        }

        public String getUserLastLevelColor() {
            return userLastLevelColor;
        }

        public void setUserLastLevelColor(String userLastLevelColor) {
            this.userLastLevelColor = userLastLevelColor;
        }

    }

    /**
     * Reached through BaseInfo.getNobilityInfo. Its three String fields have no defaults, so each
     * getter returns null for a field never set. It is also an inner class that needs an enclosing
     * UserInfo when built with new.
     */
    public class Nobility {
        private String nobilityBaseId;
        private String nobilityBaseName;
        private String nobilityEndTime;

        public void setNobilityBaseId(String nobilityBaseId) {
            this.nobilityBaseId = nobilityBaseId;
        }

        public String getNobilityBaseId() {
            return this.nobilityBaseId;
        }

        public void setNobilityBaseName(String nobilityBaseName) {
            this.nobilityBaseName = nobilityBaseName;
        }

        public String getNobilityBaseName() {
            return this.nobilityBaseName;
        }

        public void setNobilityEndTime(String nobilityEndTime) {
            this.nobilityEndTime = nobilityEndTime;
        }

        public String getNobilityEndTime() {
            return this.nobilityEndTime;
        }

    }


}
