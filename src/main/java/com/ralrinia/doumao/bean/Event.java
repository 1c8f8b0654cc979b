/*
 * Groups many small message classes as static nested types. Each one carries only the data that
 * one kind of notification needs, usually set in a constructor and read through public fields.
 * Several have no fields at all, so the class itself is the whole message. The classes share no
 * state and none of them refers to another; the outer class only gathers them under one name.
 */
package com.ralrinia.doumao.bean;

import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;
import com.ralrinia.doumao.ui.dialog.GamePlay;

/**
 * 事件总类
 */

public class Event {
    /**
     * This class has no fields, so its type alone is the signal. The same holds for FamilyState,
     * Push, FansOrgChange, FansPai and UserInfoUpdata, and receivers can tell them apart only by
     * class.
     */
    public static class AnchorMoneyChange {
    }

    public static class Game {
        public GamePlay gamePlay;

        public Game(GamePlay gamePlay) {
            this.gamePlay = gamePlay;
        }
    }

    public static class PkOtherUser {
        public String uId;

        public PkOtherUser(String uId) {
            this.uId = uId;
        }
    }

    public static class YoungOpen {
        public boolean isYoung;

        public YoungOpen(boolean isYoung) {
            this.isYoung = isYoung;
        }
    }

    public static class ArticleChange {
        public int type;//1.用户点赞,2.用户关注,3动态点赞
        public String uId;
        public String aId;
        public String praiseNum;
        public String isPraise;
        public String isAttention;

        /**
         * Sets only aId and type. uId, praiseNum, isPraise and isAttention stay null until they
         * are assigned, and uId has no accessor, so it is written directly.
         */
        public ArticleChange(String aId, int type) {
            this.aId = aId;
            this.type = type;
        }

        public String getaId() {
            return aId;
        }

        public void setaId(String aId) {
            this.aId = aId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }
    }

    public static class ShowUserInfo {
        public String uId;
        public String isYin;

        public ShowUserInfo(String uId, String isYin) {
            this.uId = uId;
            this.isYin = isYin;
        }
    }

    public static class BlessTemp {
        public String content;

        public BlessTemp(String content) {
            this.content = content;
        }
    }

    public static class LiveUserChange {
        public int state;
        public String uid;

        /**
         * Sets only state; uid stays null unless it is assigned after construction.
         */
        public LiveUserChange(int state) {
            this.state = state;
        }
    }

    public static class FamilyState {
    }

    public static class PayState {
        public boolean isSuccess;

        public PayState(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class ChangeMoney {
        public String money;

        public ChangeMoney(String money) {
            this.money = money;
        }
    }

    public static class Push {
    }

    public static class ChangeRankChangeLive {
        public String uId;

        public ChangeRankChangeLive(String uId) {
            this.uId = uId;
        }
    }

    public static class ChangeLive {
        public String uId;
        public String url;

        public ChangeLive(String uId, String url) {
            this.uId = uId;
            this.url = url;
        }
    }

    public static class KeyBordHeight {
        public int height;

        public KeyBordHeight(int height) {
            this.height = height;
        }
    }

    public static class SentGiftByBless {
        public String name;
        public String uId;

        public SentGiftByBless(String name, String uId) {
            this.name = name;
            this.uId = uId;
        }
    }

    public static class SentGift {
        /**
         * There is no constructor, so atinfo starts null and must be assigned on the instance
         * before the message is used.
         */
        public AnchorInfoDialog.UserInfo atinfo;
    }

    public static class SentMsg {
        public AnchorInfoDialog.UserInfo atinfo;
        /**
         * With no constructor, type reads 0 until it is assigned, and 0 matches neither value
         * listed in the comment.
         */
        public int type;//1主播。 2明星人
        public String content;
    }

    public static class LiveRoomUpdata {
        public int type;//1关闭音乐  2开启音乐  3应该是关闭美颜   4开启美颜

        public LiveRoomUpdata(int type) {
            this.type = type;
        }
    }

    public static class ShowGift {
        public int type;//1送gif   2飞屏  3礼物爆炸  4横幅  5 座驾
        public String giftId;

        public ShowGift(int type, String giftId) {
            this.type = type;
            this.giftId = giftId;
        }

        /**
         * With this constructor, type is 0, which is outside the listed 1 to 5, and giftId is
         * null. The one-argument form also leaves giftId null.
         */
        public ShowGift() {
        }

        public ShowGift(int type) {
            this.type = type;
        }
    }

    public static class AnchorMoney {
        public String money;

        public AnchorMoney(String money) {
            this.money = money;
        }
    }

    public static class BuyState {

        public int type;

        public BuyState(int type) {
            this.type = type;
        }
    }

    public static class BuyVip {
        /**
         * There is no constructor, so type reads 0 until it is assigned on the instance.
         */
        public int type;
    }

    public static class FansOrgChange {//粉丝团更改
    }

    public static class UserInfoChange {//1个人中心  2 聊天
        public String text;
        public int type;
    }

    public static class GuardChange {
        public String uId;

        public GuardChange(String uId) {
            this.uId = uId;
        }
    }

    public static class FansPai {
    }

    public static class LiveTypeChange {
        public LiveType.Type type;
        public int index;

        public LiveTypeChange(LiveType.Type type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    public static class CloseState {
        public boolean visibility;

        public CloseState(boolean visibility) {
            this.visibility = visibility;
        }
    }

    public static class UserInfoUpdata {
    }

    public static class YearAct {
        public int type;

        public YearAct(int type) {
            this.type = type;
        }
    }

    public static class YinSi {
        /**
         * The two constructors fill separate fields. This one leaves code at 0, and the int form
         * leaves all three channel strings null, so a receiver does not get both parts set by
         * construction.
         */
        public YinSi(String channelCode, String channelKey, String channelName) {
            this.channelCode = channelCode;
            this.channelKey = channelKey;
            this.channelName = channelName;
        }

        public int code;
        public String channelCode;//通道号
        public String channelKey;
        public String channelName;

        public YinSi(int code) {
            this.code = code;
        }
    }
}
