// Stand-in for Baidu OCPC ad attribution (service not reachable): records each logged action as
// "TYPE" or "TYPE {json}" in order; getRecordedActions() returns them.
package com.baidu.mobads.action;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    private static final List<String> RECORDED = new ArrayList<>();

    public static synchronized void logAction(String type) {
        RECORDED.add(type);
    }

    public static synchronized void logAction(String type, JSONObject info) {
        RECORDED.add(info == null ? type : type + " " + info);
    }

    public static synchronized List<String> getRecordedActions() {
        return new ArrayList<>(RECORDED);
    }
}
