/*
 * Holds the state of a PK for a live room: isPk as text, pkUserId, pkUserName, liveRtmpUrl, an int
 * pkUserFollow, and a nested PkInfoBean. PkInfoBean carries end-time strings, gift counts, int
 * values and two lists of RoomBean.PKSfUser entries. pkInfo and both lists stay null until set, so
 * readers must check them before use. PkInfoBean.getPkBaseTitle is the only accessor here that
 * fills in a default.
 */
package com.ralrinia.doumao.bean;

import com.ralrinia.doumao.im.RoomBean;

import java.util.List;

public class LivePkInfo {

    /**
     * isPk is a String rather than a boolean, so its meaning depends on the exact text the setter
     * received.
     */
    private String isPk;
    private String pkUserId;
    private String pkUserName;
    private PkInfoBean pkInfo;
    /**
     * This is an int, so an unset pkUserFollow reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int pkUserFollow;
    private String liveRtmpUrl;

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public void setLiveRtmpUrl(String liveRtmpUrl) {
        this.liveRtmpUrl = liveRtmpUrl;
    }

    public String getIsPk() {
        return isPk;
    }

    public void setIsPk(String isPk) {
        this.isPk = isPk;
    }

    public String getPkUserId() {
        return pkUserId;
    }

    public void setPkUserId(String pkUserId) {
        this.pkUserId = pkUserId;
    }

    public String getPkUserName() {
        return pkUserName;
    }

    public void setPkUserName(String pkUserName) {
        this.pkUserName = pkUserName;
    }

    public PkInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(PkInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    public int getPkUserFollow() {
        return pkUserFollow;
    }

    public void setPkUserFollow(int pkUserFollow) {
        this.pkUserFollow = pkUserFollow;
    }

    /**
     * Mixes representations, so callers must convert before comparing across these fields.
     * pkEndTime and banlanceEndTime are strings, and laterTime is an int with a separate string
     * laterTimeData. zhuGiftCount and ciGiftCount are strings, while bili and beibili are ints.
     */
    public static class PkInfoBean {
        private String pkBaseTitle;
        private String pkEndTime;
        private String banlanceEndTime;
        private String pkChannel;
        private int laterTime;
        private String laterTimeData;
        private String zhuGiftCount;
        private String ciGiftCount;
        private int bili;
        private int beibili;
        /**
         * zhuShaFaList and duiShaFaList are separate references, and neither is copied on set or
         * get. A caller that changes a returned list therefore changes the list held by this bean.
         */
        private List<RoomBean.PKSfUser> zhuShaFaList;
        private List<RoomBean.PKSfUser> duiShaFaList;
        /**
         * pkStatus and isZhu are ints that read 0 when never set, and isZhu keeps its is prefix in
         * getIsZhu and setIsZhu.
         */
        private int pkStatus;
        private int isZhu;

        public int getIsZhu() {
            return isZhu;
        }

        public void setIsZhu(int isZhu) {
            this.isZhu = isZhu;
        }

        public List<RoomBean.PKSfUser> getZhuShaFaList() {
            return zhuShaFaList;
        }

        public void setZhuShaFaList(List<RoomBean.PKSfUser> zhuShaFaList) {
            this.zhuShaFaList = zhuShaFaList;
        }

        public List<RoomBean.PKSfUser> getDuiShaFaList() {
            return duiShaFaList;
        }

        public void setDuiShaFaList(List<RoomBean.PKSfUser> duiShaFaList) {
            this.duiShaFaList = duiShaFaList;
        }

        public int getPkStatus() {
            return pkStatus;
        }

        public void setPkStatus(int pkStatus) {
            this.pkStatus = pkStatus;
        }

        public String getPkBaseTitle() {
            // Only null is replaced, and the replacement is written back, so after the first call
            // pkBaseTitle holds "PK". An empty string is returned as is.
            if(pkBaseTitle==null)pkBaseTitle="PK";
            return pkBaseTitle;
        }

        public void setPkBaseTitle(String pkBaseTitle) {
            this.pkBaseTitle = pkBaseTitle;
        }

        public String getPkEndTime() {
            return pkEndTime;
        }

        public void setPkEndTime(String pkEndTime) {
            this.pkEndTime = pkEndTime;
        }

        public String getBanlanceEndTime() {
            return banlanceEndTime;
        }

        public void setBanlanceEndTime(String banlanceEndTime) {
            this.banlanceEndTime = banlanceEndTime;
        }

        public String getPkChannel() {
            return pkChannel;
        }

        public void setPkChannel(String pkChannel) {
            this.pkChannel = pkChannel;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public String getLaterTimeData() {
            return laterTimeData;
        }

        public void setLaterTimeData(String laterTimeData) {
            this.laterTimeData = laterTimeData;
        }

        public String getZhuGiftCount() {
            return zhuGiftCount;
        }

        public void setZhuGiftCount(String zhuGiftCount) {
            this.zhuGiftCount = zhuGiftCount;
        }

        public String getCiGiftCount() {
            return ciGiftCount;
        }

        public void setCiGiftCount(String ciGiftCount) {
            this.ciGiftCount = ciGiftCount;
        }

        public int getBili() {
            return bili;
        }

        public void setBili(int bili) {
            this.bili = bili;
        }

        public int getBeibili() {
            return beibili;
        }

        public void setBeibili(int beibili) {
            this.beibili = beibili;
        }

    }
}
