// Stand-in for the Alipay SDK (billing): no payment is made. payV2 answers the cancelled result
// {resultStatus "6001", memo "用户中途取消", result ""} unless a test has set another answer with setAnswerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the map payV2 returns from now on (null restores the cancelled answer). */
    public static synchronized void setAnswerForTest(Map<String, String> result) {
        answer = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (answer != null) return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
