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
 * The application. Third-party SDKs are set up by init() once the user accepts the privacy policy (on
 * later starts, from onCreate).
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
        // Sensitive words: the built-in list (Updata downloads a new one when the version check offers it)
        Sensitive.init();
        // The IM account of an earlier sign-in
        ImCache.setAccount(Preferences.getUserAccount());
        // The privacy policy was accepted before
        if (!SPUtils.getInstance().getBoolean(LoginActivity.IsInit, true)) {
            init();
        }
    }

    /**
     * Sets up the third-party SDKs, once only.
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
        // Push is set up: the home screen checks the notification permission
        EventBus.getDefault().post(new Event.Push());
    }
}
