/*
 * Bridge object exposed to pages loaded in an AgentWeb view. Each @JavascriptInterface method can
 * be called from page scripts and turns the call into a native action on the hosting activity:
 * opening screens, showing a dialog, sharing through Umeng, launching WeChat, or passing an upload
 * request to a registered callback. The activity given to the constructor is used for every
 * dialog, launch and share. An InterfaceCallBack must be set before androidUpload has any effect.
 */
package com.ralrinia.doumao.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.WalletAct;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.AlertDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * description：app打开网页后 用户操作网页与客户端交互类
 */
public class AndroidInterface {

    /**
     * Optional; while it is null, androidUpload does nothing.
     */
    private InterfaceCallBack interfaceCallBack;
    private AgentWeb mAgentWeb;
    private BaseActivity activity;
    public AndroidInterface(AgentWeb mAgentWeb, BaseActivity act) {
        this.mAgentWeb = mAgentWeb;
        this.activity = act;
    }

    public void setInterfaceCallBack(InterfaceCallBack interfaceCallBack) {
        this.interfaceCallBack = interfaceCallBack;
    }

    /**
     * 我的钱包
     */
    @JavascriptInterface
    public void myWallet() {
        WalletAct.start();
    }

    /**
     * 跳转主播主页
     */
    @JavascriptInterface
    public void jumpToAnchor(String anchorId) {
        UserInfoAct.start(activity, anchorId);
    }

    /**
     * 弹窗提醒
     */
    @JavascriptInterface
    public void alert(String content) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(content)
                .show();
    }

    /**
     * 送礼物
     */
    @JavascriptInterface
    public void giveGift(String anchorId) {
        // The web screen is closed before the event is posted, so the gift UI is left to whatever
        // subscribes to Event.ShowGift. The 1 is passed to that event unchanged.
        activity.finish();
        EventBus.getDefault().post(new Event.ShowGift(1, anchorId));
    }

    /**
     * 安卓原生上传
     */
    @JavascriptInterface
    public void androidUpload(String type) {
        if (interfaceCallBack != null) {
            // The type string from the page is handed on unchanged as the callback's path
            // argument.
            interfaceCallBack.action(type);
        }
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void openWechat() {
        // Installation is checked first because getLaunchIntentForPackage returns null when the
        // package is absent, and the launch needs a real intent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Config.WXID);
        if(!api.isWXAppInstalled()){
            ToastUtils.showShort("未检测微信，请确认安装后再试！");
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        activity.startActivity(intent);
    }

    /**
     * h5调用分享
     */
    @JavascriptInterface
    public void share(String url,String title,String desc,String icon) {
        // The icon string is given to UMImage as the thumbnail source. Only a failed share is
        // reported to the user; start, result and cancel are ignored.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, icon));
        Umeng.share(activity, web, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShort("分享失败!");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });

    }

    /**
     * h5调用分享，开始分享时通知服务端
     */
    @JavascriptInterface
    public void nianShare(String url,String title,String desc,String icon) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, icon));
        Umeng.share(activity, web, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // The server is notified when sharing starts, not when it succeeds, so a share
                // that is later cancelled is still reported. Beyond the base handling, the
                // response is not used.
                Api.get("api1_0_0/Nian/nianShare", new CallBack(){
                    @Override
                    public void onResponseSuccess(RequestCall requestCall) {
                        super.onResponseSuccess(requestCall);
                    }
                });
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShort("分享失败!");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });

    }


    /**
     * Implemented by the page host; it receives the type string from androidUpload.
     */
    public interface InterfaceCallBack {
        void action(String path);
    }

}
