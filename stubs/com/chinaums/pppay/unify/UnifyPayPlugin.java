// Stand-in for ChinaUMS UnifyPay (billing): no payment is made. Each request is answered on the main thread,
// to the listener set at that moment, with ("1000", "支付取消") unless a test set another answer
// with setAnswerForTest.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private static String answerCode = "1000";
    private static String answerInfo = "支付取消";
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    /** For tests only: the code and message every later request is answered with. */
    public static synchronized void setAnswerForTest(String code, String info) {
        answerCode = code;
        answerInfo = info;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final String code;
        final String info;
        synchronized (UnifyPayPlugin.class) {
            code = answerCode;
            info = answerInfo;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onResult(code, info);
            }
        });
    }
}
