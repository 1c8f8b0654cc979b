/*
 * Runs the app's main screen: a bottom menu switches between tab fragments that are created on
 * first use, while the activity connects NIM SDK observers for unread counts, system messages,
 * custom notifications and online status. init registers those five observers, asks the backend
 * for user base info and sign-in state, and may log back in to NIM from stored credentials;
 * onDestroy removes the same five registrations. onCreate first lets parseIntent handle a logout
 * request or a tapped notification, and on a fresh start it skips the maintenance check when one
 * was handled. onPause and onResume switch SDK status-bar notifications on and off, and EventBus
 * handlers react to login, purchase, push and profile events.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.yb.game.bean.EventData;
import com.yb.game.bean.GameEvent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.NotificationUtil;
import com.ralrinia.doumao.common.P2PUtils;
import com.ralrinia.doumao.im.ImCache;
import com.ralrinia.doumao.im.ReminderItem;
import com.ralrinia.doumao.im.ReminderManager;
import com.ralrinia.doumao.im.SessionHelper;
import com.ralrinia.doumao.im.SystemMessageUnreadManager;
import com.ralrinia.doumao.im.preference.Preferences;
import com.ralrinia.doumao.ui.dialog.SignDialog;
import com.ralrinia.doumao.ui.dialog.YoungModeDialog;
import com.ralrinia.doumao.ui.fragment.CommunityFrag;
import com.ralrinia.doumao.ui.fragment.LiveFragment;
import com.ralrinia.doumao.ui.fragment.MallFrag;
import com.ralrinia.doumao.ui.fragment.MineFrag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.calmedex.Logs;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.Info;
import org.calmedex.common.Updata;
import org.calmedex.net.CallBack;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseActivity;
import org.calmedex.ui.BaseFragment;
import org.calmedex.widget.Menu;
import org.calmedex.widget.MenuLayout;

/**
 * 主界面
 */
public class MainAct extends BaseActivity implements MenuLayout.OnMenuSelListener, ReminderManager.UnreadNumChangedCallback {
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * 启动入口
     */
    public static void start(Context context) {
        // Passes null extras, so the launch intent carries only the class and the flags.
        start(context, null);
    }

    /**
     * 启动入口
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainAct.class);
        // With CLEAR_TOP plus SINGLE_TOP, any activities above an existing instance are cleared
        // and that instance receives onNewIntent rather than being created again, which is why
        // onNewIntent runs parseIntent a second time.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    // 注销
    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    @JFindView(R.id.menu)
    private MenuLayout menu;
    /**
     * Only indexes 0–3 are ever filled by onMenuSel; null slots are skipped by the hide loop and
     * by onRefresh, and a null slot 3 tells the BuyState handler that the Mine tab has not been
     * created.
     */
    private BaseFragment[] fragments = new BaseFragment[5];
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastTime;
    /**
     * Set true in onCreate and cleared by the first onResume, so that resume leaves the SDK
     * chatting account alone.
     */
    private boolean isFirstIn;


    /**
     * The new system-message unread count goes to both the system unread manager and the contact
     * badge.
     */
    private Observer<Integer> sysMsgUnreadCountChangedObserver = integer -> {
        Logs.i(this, "noRed:" + String.valueOf(integer));
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(integer);
        ReminderManager.getInstance().updateContactUnreadNum(integer);
    };

    /**
     * When the SDK reports a status it will not recover from by logging in again automatically,
     * the user is logged out and LoginActivity is started with showContent true.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                onLogout(true);
            }
        }
    };

    /**
     * Ignores the delivered batch and asks again for the total unread count across all sessions,
     * so the badge shows every unread message and not just the new ones.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            int totalUnreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            ReminderManager.getInstance().updateContactUnreadNum(totalUnreadCount);
        }
    };


    /**
     * Marks each incoming system message as read before handling it; only AddFriend messages with
     * a non-null attachment do anything further.
     */
    Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            // 标记为已读
            NIMClient.getService(SystemMessageService.class).setSystemMessageRead(systemMessage.getMessageId());

            if (systemMessage.getType() == SystemMessageType.AddFriend) {
                AddFriendNotify attachData = (AddFriendNotify) systemMessage.getAttachObject();
                if (attachData != null) {
                    if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT) {   // 对方直接添加你为好友
                        // 刷新界面
                        List<SystemMessageType> types = new ArrayList<>();
                        types.add(SystemMessageType.AddFriend);
                        // Both a direct add and a verification request reset the AddFriend unread
                        // count to zero, while agree and reject events only show a toast.
                        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCountByType(types);
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
                        // 对方通过了你的好友验证请求
                        ToastUtils.showShort(UserInfoHelper.getUserDisplayNameEx(systemMessage.getFromAccount(), "你") + "已通过您的好友申请");
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
                        //   对方拒绝了你的好友验证请求
                        ToastUtils.showShort(UserInfoHelper.getUserDisplayNameEx(systemMessage.getFromAccount(), "你") + "已拒绝您的好友申请");
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {     // 对方请求添加好友
                        // 刷新界面
                        List<SystemMessageType> types = new ArrayList<>();
                        types.add(SystemMessageType.AddFriend);
                        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCountByType(types);
                    }
                }
            }

        }
    };


    /**
     * Logs every custom notification, then parses its content as fastjson; a null parse result or
     * an id other than 2 is ignored, and malformed JSON is only logged.
     */
    Observer<CustomNotification> customNotificationObserver = (CustomNotification notification) -> {
        LogUtil.i("demo", "receive custom notification: " + notification.getContent()
                + " from :" + notification.getSessionId() + "/" + notification.getSessionType()
                + "unread=" + notification.getConfig().enableUnreadCount
                + " push=" + notification.getConfig().enablePush
                + " nick=" + notification.getConfig().enablePushNick);
        try {
            JSONObject json = JSONObject.parseObject(notification.getContent());
            // Example: content {"id":2,"content":"hi"} from account a shows "自定义消息[a]：hi"; a
            // missing id reads as 0 through getIntValue, so no toast appears.
            if (json != null && json.getIntValue("id") == 2) {
                String content = json.getString("content");
                ToastHelper.showToast(this, String.format("自定义消息[%s]：%s", notification.getFromAccount(), content));
            }
        } catch (JSONException e) {
            LogUtil.e("demo", e.getMessage());
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstIn = true;
        // Only on a fresh start (no saved state) is the intent parsed here; if it was a logout or
        // a notification tap, the maintenance check is skipped.
        if (savedInstanceState == null && parseIntent()) {
            return;
        }
        checkService();
    }

    /**
     * Uses its own callback, so the response never reaches this activity's onResponseSuccess; a
     * switch value of 1 shows a dialog that cannot be cancelled and whose only button exits the
     * app, and errors are ignored.
     */
    private void checkService() {
        Api.post("api1_0_0/Index/checkService", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    org.json.JSONObject data = (org.json.JSONObject) requestCall.getData();
                    org.json.JSONObject object = JSONUtils.getJJson(data, "checkService");
                    Integer aSwitch = JSONUtils.getJNum(object, "switch");
                    if (aSwitch.intValue() == 1) {
                        new AlertDialog.Builder(MainAct.this).setTitle("系统维护").setCanceledOnTouchOutside(false).setCancelable(false)
                                .setMessage(JSONUtils.getJStr(object, "content")).setSingleButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.getInstance().exit();
                                MainAct.this.finish();
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall requestCall) {

            }
        });
    }

    /**
     * 青少年模式恢复
     */
    @Subscribe
    public void onEvent(Event.YoungOpen event) {
        // Reopens the youth-mode screen in mode 2 only when the event says youth mode is on.
        if (event.isYoung)
            YoungModeAct.start(this, 2);
    }

    @Subscribe
    public void onEvent(GameEvent.ToWallet event) {
        // 充值
        WalletAct.start();
    }

    @Override
    public void init() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
        // The HTTP base URL is set before the requests that init issues below.
        HttpUtils.setBaseUrl(Api.HOST);
        // Shows a progress dialog if NIM login data is still syncing; the sync callback dismisses
        // it.
        observerSyncDataComplete();
        //检测更新
        Updata.check(this, false, true);

        menu.setOnMenuSelListener(this);
        menu.setIndex(0);
        // 注册未读消息数量观察者
        registerMsgUnreadInfoObserver(true);
        // 监听接收系统消息
        registerReceiveSystemMsg(true);
        // 注册系统消息未读数变化
        registerSystemMessageObservers(true);
        // 注册自定义通知的监听
        registerCustomMessageObservers(true);
        // 注册网络登录状态监听
        registerOnlineStatus(true);

        //请求系统消息数量
        requestSystemMessageUnreadCount();
        getLiveConfig();

        // Request code 1 sends the reply to this activity's onResponseSuccess, which stores the
        // user's base info.
        Api.post("api1_0_0/UserCenter/userBaseInfo", 1, this);
        getSign();
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // A stored youth-mode code means the lock is active, so the youth-mode screen opens in
        // mode 2.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("young_code"))) {
            YoungModeAct.start(this, 2);
        }
        // 今天是否已显示过
        String today = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"));
        String old = SPUtils.getInstance().getString("yongmode", "");
        if (!StringUtils.equals(today, old))
            new YoungModeDialog(this).show();
        /**
         * 登录服务
         */
        if (NIMClient.getStatus().wontAutoLogin() || NIMClient.getStatus().shouldReLogin()) {
            if (!StringUtils.isEmpty(Preferences.getUserAccount()) && !StringUtils.isEmpty(Preferences.getUserToken())) {
                NimUIKit.login(new LoginInfo(Preferences.getUserAccount(), Preferences.getUserToken()), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
            }
        }
    }

    /**
     * 注册接收系统消息的过滤器，包括操作请求、请求被拒绝等
     * 说明：因为无交互式操作，请求被拒等应用被过滤掉了， 如果应用不需要系统消息提醒，可以不必调用此函数
     */
    private void registerReceiveSystemMsg(boolean register) {
        // The same flag adds the observer when true and removes it when false; onDestroy passes
        // false.
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
    }

    /**
     * 处理用户基本信息及直播配置的返回
     */
    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            if (requestCall.getRequestCode() == 1) {
                org.json.JSONObject data = (org.json.JSONObject) requestCall.getData();
                org.json.JSONObject jJson = JSONUtils.getJJson(data, "userBaseInfo");
                UserInfo.BaseInfo info = JSONUtils.getClass(JSONUtils.getJStr(jJson, "userOne"), UserInfo.BaseInfo.class);
                if (info != null) {
                    // The diamond balance is cached under the "diamondconut" key before the full
                    // base info is stored.
                    SPUtils.getInstance().put("diamondconut", info.getUserDiamond());
                    UserInfo.putBaseInfo(info);
                }
            } else if (requestCall.getRequestCode() == 0) {
                org.json.JSONObject data = (org.json.JSONObject) requestCall.getData();
                org.json.JSONObject jJson = JSONUtils.getJJson(data, "getLiveRoomConfig");
                String liveConfig = JSONUtils.getJStr(jJson, "liveRoomConfig");
                // Stores the live-room config as a raw string; a Login event with a failing code
                // clears it to "".
                Config.setLiveConfig(liveConfig);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.Push event) {
        NotificationUtil.checkNotificationEnable(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.UserInfoUpdata event) {
        // Fetches base info again with request code 1 so the stored profile is refreshed.
        Api.post("api1_0_0/UserCenter/userBaseInfo", 1, this);
    }

    /**
     * 未签到时弹出签到框
     */
    private void getSign() {
        // An isSign value of 0 means the user has not signed in today, so the sign dialog opens;
        // other values and errors do nothing.
        Api.post("api1_0_0/UserCenter/userSign", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    org.json.JSONObject data = (org.json.JSONObject) requestCall.getData();
                    org.json.JSONObject jJson = JSONUtils.getJJson(data, "userSign");
                    Integer isSign = JSONUtils.getJNum(jJson, "isSign");
                    if (isSign.intValue() == 0) {
                        new SignDialog(MainAct.this).show();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall requestCall) {

            }
        });
    }

    @Subscribe
    public void onEvent(Event.BuyState event) {
        // Refreshes base info only while the Mine tab (index 3) has never been opened.
        if (fragments[3] == null)
            Api.post("api1_0_0/UserCenter/userBaseInfo", 1, this);
    }

    @Subscribe
    public void onEvent(EventData.ToWallet event) {
        // 充值
        WalletAct.start();
    }


    @Override
    public void onRefresh(MenuLayout menuLayout, Menu menu, int index) {
        // Called when a menu entry is triggered again; an existing fragment reloads through
        // updata, and a tab never created does nothing.
        BaseFragment fragment = fragments[index];
        if (fragment != null) {
            fragment.updata();
        }
    }


    /**
     * 再按一次返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exits on two back presses within 1000 ms; example: a press at 5000 with lastTime 0 gives
        // 5000 > 1000, so the toast shows; a press at 5600 gives 600, so the app exits; a press at
        // 6200 instead gives 1200, so the toast shows again.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (TimeUtils.getNowMills() - lastTime > 1000) {
                lastTime = TimeUtils.getNowMills();
                ToastUtils.showShort("再按一次退出应用！");
                return true;
            } else {
                finish();
                App.getInstance().exit();
            }
        }
        // After the exit branch, the key still falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuSel(MenuLayout menuLayout, Menu menu, int index) {
        // Tab 2 (mall) gets a dark menu background, 0xFF282D34, and light mode off; every other
        // tab gets white with light mode on.
        BarUtils.setStatusBarLightMode(this, index != 2);
        menuLayout.setBackgroundColor(index != 2 ? 0xFFFFFFFF : 0xFF282D34);
        // Each tab fragment is created and added to fl_content once, on first selection; after
        // that it is only hidden and shown, so its state survives tab switches.
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[index] = LiveFragment.getInstance();
                    break;
                case 1:
                    fragments[index] = CommunityFrag.getInstance();
                    break;
                case 2:
                    fragments[index] = MallFrag.getInstance();
                    break;
                case 3:
                    fragments[index] = MineFrag.getInstance();
                    break;

            }
            FragmentUtils.add(getSupportFragmentManager(), fragments[index], R.id.fl_content);
        }
        // Hides every created fragment, then shows only the selected one.
        for (int i = 0; i < fragments.length; i++) {
            BaseFragment fragment = fragments[i];
            if (fragment != null) {
                FragmentUtils.hide(fragment);
            }
        }
        FragmentUtils.show(fragments[index]);
    }

    /**
     * 未读消息数量观察者实现
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        // Copies the reminder's unread count into the system unread manager, keeping both managers
        // in step.
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(item.getUnread());
    }

    /**
     * 处理注销请求及通知栏消息的跳转
     */
    private boolean parseIntent() {
        // Returns true when the intent was handled; extras are removed first so that parsing the
        // same intent again does nothing.
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_APP_QUIT)) {
            intent.removeExtra(EXTRA_APP_QUIT);
            onLogout(false);
            return true;
        }

        // A tapped NIM notification opens a P2P session (with "0" as the extra argument) or a team
        // session; other session types open nothing but still count as handled.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    P2PUtils.startP2PSession(this, message.getSessionId(), "0");
                    break;
                case Team:
                    SessionHelper.startTeamSession(this, message.getSessionId());
                    break;
                default:
                    break;
            }
            return true;
        }


        return false;
    }

    // 等待同步数据完成
    private void observerSyncDataComplete() {
        // observeSyncDataCompletedEvent returns whether the sync has already finished; if it has
        // not, a progress dialog that ignores outside touches waits for the callback to dismiss
        // it.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(v -> DialogMaker.dismissProgressDialog());
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 注销
     */
    private void onLogout(boolean showContent) {
        // Stored credentials, Info and the API key are cleared before LoginActivity starts, so a
        // later init finds no account or token to log in with again.
        Preferences.saveUserToken("");
        Preferences.saveUserAccount("");
        Info.clear();
        Api.appKey = "";
        // 清理缓存和消息数据
        ImCache.clear();
        NimUIKitImpl.logout();
        LoginActivity.start(this, showContent);
        finish();
    }

    /**
     * 注册未读消息数量观察者
     */
    private void registerMsgUnreadInfoObserver(boolean register) {
        // Registers with ReminderManager and with the SDK's incoming-message stream under the same
        // flag, so both are added or removed together.
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * 注册/注销系统消息未读数变化
     */
    private void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    /**
     * 注册/注销网络登录状态变化
     */
    private void registerOnlineStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * 注册/注销自定义通知的监听
     */
    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(org.calmedex.Event.Login event) {
        // A code other than 1 logs out and clears the live config; code 1 fetches the live config
        // and the sign-in state again.
        if (event.code != 1) {
            onLogout(false);
            Config.setLiveConfig("");
        } else {
            getLiveConfig();
            getSign();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that parseIntent, which reads getIntent, sees the new
        // extras.
        setIntent(intent);
        parseIntent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after onCreate returns early; every later resume sets the chatting
        // account to "all", which suppresses status-bar notifications while this screen is
        // visible.
        boolean justStart = isFirstIn;
        isFirstIn = false;

        if (justStart) {
            return;
        }

        enableMsgNotification(false);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is emptied after super saves it, so a re-created activity restores no
        // fragments and rebuilds its tabs from the empty array; the bundle is still non-null, so
        // onCreate skips parseIntent.
        outState.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 进入桌面，开启消息提醒
        enableMsgNotification(true);
    }

    @Override
    public void onDestroy() {
        // Removes the same five registrations that init made, before the activity is torn down.
        registerMsgUnreadInfoObserver(false);
        registerSystemMessageObservers(false);
        registerCustomMessageObservers(false);
        registerOnlineStatus(false);
        registerReceiveSystemMsg(false);
        super.onDestroy();
    }

    /**
     * 请求系统消息未读数
     */
    private void requestSystemMessageUnreadCount() {

        /**
         *             重置未读数
         */
        List<SystemMessageType> types = new ArrayList<>();
        // First resets the AddFriend unread count, then adds the system-message unread count (a
        // synchronous query) to the total message unread count; example: 3 + 5 = 8 is sent to both
        // managers.
        types.add(SystemMessageType.AddFriend);
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCountByType(types);

        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        int recentMsgUnRead = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread + recentMsgUnRead);
        ReminderManager.getInstance().updateContactUnreadNum(unread + recentMsgUnRead);
    }

    private void enableMsgNotification(boolean enable) {
        if (enable) {
            // 目前没有与任何人对话，需要状态栏消息通知
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            // 能看到消息提醒，不需要在状态栏做消息通知
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    private void getLiveConfig() {
    }
}
