/*
 * Starts payments through three providers: WeChat Pay from server-signed order fields, a WeChat
 * mini program opened after launching WeChat, a UnifyPay channel, and Alipay. Each method gets its
 * order data from the caller; only the Alipay path reads the outcome here, posting a PayState
 * event on success.
 */
package com.ralrinia.doumao.common;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.bean.Event;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.net.JSONUtils;

public class Pay {
    /**
     * Every field comes from the server's prepay JSON; getString throws JSONException when a key
     * is missing, which is why the method declares Exception.
     */
    public static void wxPay(Activity act, JSONObject json) throws Exception {
        IWXAPI api = WXAPIFactory.createWXAPI(act, Config.WXID);
        // Without WeChat installed nothing is sent and only a toast appears.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("未检测微信，请确认安装后再试！");
            return;
        }
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        req.extData = "app data";

        api.sendReq(req);
    }

    public static void pay(Activity act, JSONObject jo) {
        final IWXAPI api = WXAPIFactory.createWXAPI(act, Config.WXID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("未检测微信，请确认安装后再试！");
            return;
        }
        // WeChat is brought to the foreground first; the mini program request follows 500 ms later
        // on RxJava's timer, which by default emits off the main thread.
        act.startActivity(act.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .safeSubscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = JSONUtils.getJStr(jo, "wxAppId");
                        // e.g. wxPath "pages/pay" and orderId "42" give "pages/pay?orderId=42".
                        req.path = String.format("%s?orderId=%s", JSONUtils.getJStr(jo, "wxPath"), JSONUtils.getJStr(jo, "orderId")); //拉起的小程序的路径
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * payData and payChannel are passed as given; the listener is set on the same plugin instance
     * that sends the request.
     */
    public static void pay(Activity act, String payData, String payChannel, UnifyPayListener listener) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = payChannel;
        request.payData = payData;
        UnifyPayPlugin.getInstance(act).sendPayRequest(request);
        UnifyPayPlugin.getInstance(act).setListener(listener);
    }

    public static void aliPay(final Activity act, final String json) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                // payV2 blocks until the Alipay flow ends, which is why this runs on its own
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(json, true);

                PayResult payResult = new PayResult(result);
                Logs.i("Pay", "info:" + payResult.getResult() + " " + payResult.getResultStatus() + " " + payResult.getMemo());
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为9000或10000代表支付成功
                switch (resultStatus) {
                    case "9000":
                    case "10000":
                        // Only success is broadcast; failures produce no event.
                        EventBus.getDefault().post(new Event.PayState(true));
                        break;
                    // Any other status shows the memo text, which is empty when Alipay gave none.
                    default:
                        ToastUtils.showShort(payResult.getMemo());
                        break;
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
