/*
 * Holds the state of a team PK: stream info and a user list typed as RoomBean.TeamPkBegin nested
 * entities, int timers, red and blue gift totals, status and result codes, several strings, a
 * position, an isTeamPk value and a chat room holder. Every accessor is a plain getter or setter
 * with no checks, and the int fields read 0 until set. The inner Teampk class holds only a room id
 * string.
 */
package com.ralrinia.doumao.bean;

import com.ralrinia.doumao.im.RoomBean;

import java.util.List;

public class TeamPk {



   private RoomBean.TeamPkBegin.TeamPkRtmpInfoEntity teamPkRtmpInfo;
   private List<RoomBean.TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList;
   /**
    * laterTime is an int while laterTimeData is a string; the two are set independently and never
    * synced here.
    */
   private int laterTime;
   /**
    * Red and blue totals are separate ints; teamPkResult is stored on its own and is not computed
    * from them in this class.
    */
   private int redPkGiftTotal;
   private int bluePkGiftTotal;
   private int teamPkStatus;
   private int teamPkResult;
   private String teamPkLei;
   private String laterTimeData;
   private String bili;
   private String beibili;
   /**
    * Typed with the inner Teampk class, which is not static, so an instance must be created from a
    * TeamPk, as outer.new Teampk().
    */
   private Teampk teamPkChatRoom;
   private int position;
   private int isTeamPk;

    public String getTeamPkLei() {
        return teamPkLei;
    }

    public void setTeamPkLei(String teamPkLei) {
        this.teamPkLei = teamPkLei;
    }

    /**
     * Returns null until set; callers must check before calling getTeamPkRoomId.
     */
    public Teampk getTeamPkChatRoom() {
        return teamPkChatRoom;
    }

    public void setTeamPkChatRoom(Teampk teamPkChatRoom) {
        this.teamPkChatRoom = teamPkChatRoom;
    }

    public RoomBean.TeamPkBegin.TeamPkRtmpInfoEntity getTeamPkRtmpInfo() {
        return teamPkRtmpInfo;
    }

    public void setTeamPkRtmpInfo(RoomBean.TeamPkBegin.TeamPkRtmpInfoEntity teamPkRtmpInfo) {
        this.teamPkRtmpInfo = teamPkRtmpInfo;
    }

    public List<RoomBean.TeamPkBegin.TeamPkTeamUserListEntity> getTeamPkTeamUserList() {
        return teamPkTeamUserList;
    }

    public void setTeamPkTeamUserList(List<RoomBean.TeamPkBegin.TeamPkTeamUserListEntity> teamPkTeamUserList) {
        this.teamPkTeamUserList = teamPkTeamUserList;
    }

    public int getLaterTime() {
        return laterTime;
    }

    public void setLaterTime(int laterTime) {
        this.laterTime = laterTime;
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

    public int getTeamPkStatus() {
        return teamPkStatus;
    }

    public void setTeamPkStatus(int teamPkStatus) {
        this.teamPkStatus = teamPkStatus;
    }

    public String getLaterTimeData() {
        return laterTimeData;
    }

    public void setLaterTimeData(String laterTimeData) {
        this.laterTimeData = laterTimeData;
    }

    public int getTeamPkResult() {
        return teamPkResult;
    }

    public void setTeamPkResult(int teamPkResult) {
        this.teamPkResult = teamPkResult;
    }

    public String getBili() {
        return bili;
    }

    public void setBili(String bili) {
        this.bili = bili;
    }

    public String getBeibili() {
        return beibili;
    }

    public void setBeibili(String beibili) {
        this.beibili = beibili;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing TeamPk.
     */
    public class Teampk{
        private String teamPkRoomId;

        public String getTeamPkRoomId() {
            return teamPkRoomId;
        }

        public void setTeamPkRoomId(String teamPkRoomId) {
            this.teamPkRoomId = teamPkRoomId;
        }
    }

    public int getIsTeamPk() {
        return isTeamPk;
    }

    public void setIsTeamPk(int isTeamPk) {
        this.isTeamPk = isTeamPk;
    }
}
