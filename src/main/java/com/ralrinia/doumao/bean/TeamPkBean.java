/*
 * Holds one team PK participant's id, name, images and teamJiCount, all as strings.
 */
package com.ralrinia.doumao.bean;

public class TeamPkBean {
    private String userId;
    private String userName;
    private String userImg;
    private String teamPkImg;
    private String teamJiCount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        // A null id is replaced by an empty string and written back, so this getter never returns
        // null and after it runs the field no longer holds null.
        if(userId==null){
            userId="";
        }
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        // Unlike getUserId, returns null when unset.
        return userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setTeamPkImg(String teamPkImg) {
        this.teamPkImg = teamPkImg;
    }

    public String getTeamPkImg() {
        return teamPkImg;
    }

    public void setTeamJiCount(String teamJiCount) {
        this.teamJiCount = teamJiCount;
    }

    public String getTeamJiCount() {
        return teamJiCount;
    }
}
