/*
 * Runs the settings screen: each row is wired to one click handler that switches on the view id.
 * Most rows open another screen or a web page, one checks for an update, and one deletes local
 * cache folders and cached data. The two account actions, deleting the account and logging out,
 * send requests with request code 0 to this activity. Because both share that code, either success
 * ends in the same way: a toast, a Login event and finishing the screen. onResume refreshes the
 * version and cache-size labels each time the screen is shown.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.GlideCacheUtil;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.widgets.ItemView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.DataCleanManager;
import org.calmedex.common.FileAccessor;
import org.calmedex.common.Updata;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 设置
 */
public class SettingAct extends BaseActivity implements View.OnClickListener {
    /**
     * Version row; its sub-text shows "V" plus the app version name.
     */
    @JFindView(R.id.iv_vsersion)
    private ItemView iv_vsersion;
    /**
     * Cache row; its sub-text shows the total cache size, or "0K" right after clearing.
     */
    @JFindView(R.id.iv_clear)
    private ItemView iv_clear;

    public static void start() {
        ActivityUtils.startActivity(SettingAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_setting;
    }

    @Override
    public void init() {
        super.init();
        // Every row shares the one onClick below, which dispatches on the clicked view id.
        findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        findViewById(R.id.stv_loginout).setOnClickListener(this::onClick);
        findViewById(R.id.iv_push).setOnClickListener(this::onClick);
        findViewById(R.id.iv_clear).setOnClickListener(this::onClick);
        findViewById(R.id.iv_opinions).setOnClickListener(this::onClick);
        findViewById(R.id.iv_about).setOnClickListener(this::onClick);
        findViewById(R.id.iv_fwtk).setOnClickListener(this::onClick);
        findViewById(R.id.iv_sqgy).setOnClickListener(this::onClick);
        findViewById(R.id.iv_zbxy).setOnClickListener(this::onClick);
        findViewById(R.id.iv_vsersion).setOnClickListener(this::onClick);
        findViewById(R.id.iv_psd_set).setOnClickListener(this::onClick);
        findViewById(R.id.iv_ys).setOnClickListener(this::onClick);
        findViewById(R.id.iv_young).setOnClickListener(this::onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cache size shown also reflects changes made while another
        // screen was open.
        iv_vsersion.setSubText("V" + AppUtils.getAppVersionName()).setTextColor(0xff31c8fc);
        try {
            // If computing the size throws, the trace is printed and the sub-text keeps its
            // previous value.
            iv_clear.setSubText(DataCleanManager.getTotalCacheSize(this)).setTextColor(0xff31c8fc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(Event.YoungOpen event) {
        // Closes settings when the YoungOpen event is received through EventBus.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://注销账户
                SpanUtils span = new SpanUtils();
                // The middle segment is colored red (0xffff0000) inside the confirmation message.
                span.append("注销账户后").append("数据会被清空").setForegroundColor(0xffff0000).append("，确定注销账户？");
                // The positive button only dismisses the dialog. The negative button is the one
                // that sends userLogout.
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_warn)
                        .setTitle("提示")
                        .setMessage(span.create())
                        .setPositiveButton("取消", null)
                        .setNegativeButton("注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Api.post("api1_0_0/UserCenter/userLogout", 0, SettingAct.this);
                            }
                        })
                        .show();
                break;
            case R.id.stv_loginout://退出登录
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定退出账户？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends logoutMain and calls the local Umeng.logout right away,
                                // without waiting for the server's answer.
                                Api.post("api1_0_0/UserCenter/logoutMain", 0, SettingAct.this);
                                Umeng.logout(SettingAct.this);
                            }
                        })
                        .show();

                break;
            case R.id.iv_push://推送设置
                PushSetAct.start();
                break;
            case R.id.iv_clear://清除缓存
                // Deletes the picture and game folders, the gift folders and the app caches in
                // turn. Any exception stops the remaining steps and is only printed, so the
                // sub-text is not set to "0K".
                try {
                    FileUtils.delete(FileAccessor.INNER_PATH + "/picture");
                    FileUtils.delete(FileAccessor.INNER_PATH + "/game");
                    FileUtils.delete(FileAccessor.GIFTSVAG);
                    File gifF = new File(FileAccessor.GIFTSVAG);
                    if (gifF.exists()) {
                        // Removes each entry in the folder one by one, then the folder itself,
                        // whose delete only succeeds once it is empty.
                        String[] gif = gifF.list();
                        for (int i = 0; i < gif.length; i++) {
                            File file = new File(FileAccessor.GIFTSVAG + gif[i]);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        gifF.delete();
                    }
                    File mp3F = new File(FileAccessor.GIFTMP3);
                    if (mp3F.exists()) {
                        String[] mp3 = mp3F.list();
                        for (int i = 0; i < mp3.length; i++) {
                            File file = new File(FileAccessor.GIFTMP3 + mp3[i]);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        mp3F.delete();
                    }
                    DataCleanManager.clearAllCache(this);
                    DataCacheManager.clearDataCache();
                    GlideCacheUtil.getInstance().clearImageAllCache(SettingAct.this);
                    // Shows "0K" directly instead of measuring the size again; onResume will show
                    // the measured value next time.
                    iv_clear.setSubText("0K");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_opinions://意见反馈
                OpinionsAct.start();
                break;
            case R.id.iv_about://关于我们
                AgentWebActivity.start(this, Api.Web.aboutUs);
                break;
            case R.id.iv_fwtk://服务条款
                AgentWebActivity.start(this, Api.Web.tosMain);
                break;
            case R.id.iv_sqgy://社区公约
                AgentWebActivity.start(this, Api.Web.communityPact);
                break;
            case R.id.iv_zbxy://主播用户协议
                AgentWebActivity.start(this, Api.Web.anchorPact);
                break;
            case R.id.iv_vsersion://版本更新
                // Starts the update check from Updata with this screen as context and flags true
                // and false.
                Updata.check(this, true, false);
                break;
            case R.id.iv_psd_set://修改密码
                PsdSetAct.start();
                break;
            case R.id.iv_ys://用户隐私协议
                AgentWebActivity.start(this, Api.Web.privacyProtocol);
                break;
            case R.id.iv_young://青少年模式入口
                YoungModeAct.start(this, 0);
                break;
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Both userLogout and logoutMain use code 0, so either success toasts the message,
            // posts a Login event and closes this screen.
            if (call.getRequestCode() == 0) {
                ToastUtils.showShort(call.getMsg());
                EventBus.getDefault().post(new org.calmedex.Event.Login());
                finish();
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
