package com.ralrinia.doumao.im;

import java.util.List;

import org.json.JSONObject;

/**
 * Payloads of the anniversary (周年庆) event. Start, End and Danmu are mapped by Gson from room
 * messages 1100, 1101 and 1102; Change wraps the "chaContent" of message 1103 and Finish stands
 * for message 1104. ZNData is the event state read from the room info's "znData".
 */
public class ZhouNian {

    /**
     * A stage begins. stageType 0 shows every viewer the info block; for other types only anchors
     * whose id is in anchorData. endTime is in seconds.
     */
    public static class Start {
        private int stageType;
        private String stageRule;
        private long endTime;
        private List<String> anchorData;

        public int getStageType() {
            return stageType;
        }

        public String getStageRule() {
            return stageRule;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<String> getAnchorData() {
            return anchorData;
        }
    }

    /**
     * A stage ends; anchorData lists anchor ids in rank order, first place first.
     */
    public static class End {
        private List<String> anchorData;

        public List<String> getAnchorData() {
            return anchorData;
        }
    }

    /**
     * Danmaku congratulating an anchor on a stage rank.
     */
    public static class Danmu {
        private String userName;
        private String stageName;
        private String rank;

        public String getUserName() {
            return userName;
        }

        public String getStageName() {
            return stageName;
        }

        public String getRank() {
            return rank;
        }
    }

    /**
     * Standings keyed by anchor id, each entry with rank, totalMoney and diff.
     */
    public static class Change {
        private final JSONObject json;

        public Change(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }
    }

    /**
     * The event is won; it carries nothing.
     */
    public static class Finish {
    }

    /**
     * isOver: 1 running, 2 ended, anything else hides the panel. rank is one-based and negative
     * when the anchor is not ranked. endTime is in seconds.
     */
    public static class ZNData {
        private int isOver;
        private int stageType;
        private String stageRule;
        private long endTime;
        private int rank;
        private String diff;
        private String totalMoney;

        public int getIsOver() {
            return isOver;
        }

        public int getStageType() {
            return stageType;
        }

        public String getStageRule() {
            return stageRule;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getRank() {
            return rank;
        }

        public String getDiff() {
            return diff;
        }

        public String getTotalMoney() {
            return totalMoney;
        }
    }
}
