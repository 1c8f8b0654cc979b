package com.ralrinia.doumao;

import com.blankj.utilcode.util.SPUtils;
import com.fm.openinstall.OpenInstall;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.Sensitive;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.im.CustomAttachParser;
import com.ralrinia.doumao.im.ImCache;
import com.ralrinia.doumao.im.preference.Preferences;
import com.ralrinia.doumao.ui.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.calmedex.BaseApp;
import org.calmedex.common.UMengUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.GlobalAdapter;
import org.greenrobot.eventbus.EventBus;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口。第三方 SDK 在用户同意隐私政策后由 init() 初始化（之后的启动在 onCreate 里初始化）。
 */
public class App extends BaseApp {

    private static App instance;
    private boolean isInit;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Gloading.initDefault(new GlobalAdapter());
        MMKV.initialize(this);
        // 敏感词：内置词库（版本接口给出新词库时由 Updata 下载替换）
        Sensitive.init();
        // 已登录过的云信账号
        ImCache.setAccount(Preferences.getUserAccount());
        // 已同意过隐私政策
        if (!SPUtils.getInstance().getBoolean(LoginActivity.IsInit, true)) {
            init();
        }
    }

    /**
     * 初始化第三方 SDK，只执行一次
     */
    public void init() {
        if (isInit) return;
        isInit = true;
        UMengUtils.preInit(this, Config.UMID);
        Umeng.setPlatformConfig();
        JPushInterface.init(this);
        JVerificationInterface.init(this);
        OpenInstall.init(this);
        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 推送已初始化：主页检查通知权限
        EventBus.getDefault().post(new Event.Push());
    }
}
