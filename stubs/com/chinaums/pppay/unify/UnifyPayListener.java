// Stand-in for ChinaUMS UnifyPay (billing): payment result code and message.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
