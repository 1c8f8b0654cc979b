// Stand-in for ChinaUMS UnifyPay (billing): a payment request (channel and the server's pay data).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
