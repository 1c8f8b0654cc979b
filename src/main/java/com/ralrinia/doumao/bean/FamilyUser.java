/*
 * Holds one member record: image, name, sign, zhiWei text and its int flag, id, follow count, an
 * int user type and a _signList of type UserPic. The accessors only read or write their fields.
 * The static nested LaberBean is a separate holder with a list of strings.
 */
package com.ralrinia.doumao.bean;

import java.util.List;

public class FamilyUser {

    private String userImg;
    private String userName;
    private String userSign;
    private String zhiWei;
    private String userId;
    private String followCount;
    /**
     * Here _signList is a UserPic, while the field of the same name in LaberBean is a List of
     * String. The two are unrelated, and this class never uses LaberBean.
     */
    private UserPic _signList;
    /**
     * This int flag reads 0 when never set. The text stays in the separate String zhiWei.
     */
    private int isZhiWei;
    private int userType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsZhiWei() {
        return isZhiWei;
    }

    public void setIsZhiWei(int isZhiWei) {
        this.isZhiWei = isZhiWei;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public UserPic get_signList() {
        return _signList;
    }

    public void set_signList(UserPic _signList) {
        this._signList = _signList;
    }

    public String getZhiWei() {
        return zhiWei;
    }

    public void setZhiWei(String zhiWei) {
        this.zhiWei = zhiWei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    /**
     * Because it is static, it can be created without a FamilyUser instance. It only wraps one
     * list of strings and returns that same list from its getter.
     */
    public static class LaberBean {
        private List<String> _signList;

        public List<String> get_signList() {
            return _signList;
        }

        public void set_signList(List<String> _signList) {
            this._signList = _signList;
        }
    }
}
