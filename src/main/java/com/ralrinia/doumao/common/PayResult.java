/*
 * Copies the three fields of an Alipay payV2 result map into strings and logs every key and value.
 * A null map leaves all fields null; keys other than resultStatus, result and memo are logged but
 * not kept.
 */
package com.ralrinia.doumao.common;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.Map;

import org.calmedex.Logs;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
            Logs.i("Pay", "key:" + key + " v:" + rawResult.get(key));
        }
    }

    /**
     * 重写toString方法
     */
    @Override
    public String toString() {
        // e.g. status "9000", memo "ok", result "x" give resultStatus={9000};memo={ok};result={x}.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        // Turns a null or empty memo into "", so callers can show it without a null check.
        if (StringUtils.isEmpty(memo)) return "";
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
