/*
 * Runs the login screen, which offers carrier one-tap login, typed-account login, password login
 * and QQ or WeChat authorization, each gated on the agreement checkbox. Every login path builds a
 * parameter map from the device ID, the cached location, the push registration ID and the channel
 * fields channelCode, channelKey and channelName. It posts the map through Api with a request code
 * (0 one-tap, 1 account, 2 third-party, 3 password), and onResponseSuccess switches on that code
 * to choose the response key and pass the user object to LoginHelper. The channel fields come from
 * manifest meta-data and from OpenInstall install or wake-up data. The OpenInstall data is queried
 * when the box is ticked, when an Event.YinSi with a nonzero code arrives, or on a new intent
 * while the box is ticked. One shared LoadDialog is shown before each request and dismissed in
 * onFinishRequest or in the third-party auth error and cancel callbacks.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.AmapUtils;
import com.ralrinia.doumao.common.QQUtils;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.common.UniqueDeviceUtils;
import com.ralrinia.doumao.ui.helper.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.calmedex.Logs;
import org.calmedex.common.LoadDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preferences key that is written as false right before every App.getInstance().init() call in
     * this class, that is, whenever the agreement box is ticked or a login starts with it ticked.
     */
    public static final String IsInit = "isSDKinit";

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    @JFindViewOnClick(R.id.iv_qq)
    private View iv_qq;
    @JFindViewOnClick(R.id.iv_wx)
    private View iv_wx;
    @JFindViewOnClick(R.id.iv_phone)
    private View iv_phone;


    @JFindView(R.id.tv_xieyi)
    private TextView xy;
    @JFindView(R.id.checkbox)
    private CheckBox checkBox;

    @JFindViewOnClick(R.id.stv_login)
    private TextView btvLogin;

    @JFindView(R.id.cl_input)
    private View clInput;
    @JFindView(R.id.tv_phone)
    private TextView tvPhone;

    @JFindView(R.id.tv_point)
    private View tvPoint;


    @JFindView(R.id.et_phone)
    private EditText et_phone;
    @JFindView(R.id.et_psd)
    private EditText et_psd;

    @JFindViewOnClick(R.id.iv_psd)
    private View iv_psd;
    @JFindView(R.id.cl_psd)
    private View cl_psd;

    private LoadDialog dialog;
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * 是否为一键登录
     */
    private boolean isPhoneNum = true;


    /**
     * 是否为密码登录
     */
    private boolean isPsd = false;

    /**
     * Intent extra read by onParseIntent; when it is true, the kicked-out dialog is shown during
     * init.
     */
    private static final String KICK_OUT = "KICK_OUT";

    /**
     * 启动本页面
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP together with SINGLE_TOP removes any activities above an existing login screen
        // and delivers the intent to it through onNewIntent, instead of stacking a second
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        setNDStatus();
        onParseIntent();
        initView();


        // Read once during init and sent as sourceType in every login request; it stays the empty
        // string if the package lookup throws.
        channelName = getMetaDataFromApp();
        Log.i("LoginActivity", "UMENG_CHANNEL:" + channelName);
        // Ticking the box counts as consent, so the app-wide init runs at that moment rather than
        // waiting for a login attempt.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SPUtils.getInstance().put(IsInit, false);
                    App.getInstance().init();
                }
                // Attribution is only fetched while channelCode is still empty, so a tick after an
                // install callback that returned a non-empty channel does not query again.
                if (b && StringUtils.isEmpty(channelCode)) {
                    getOpenInstall(getIntent());
                }
            }
        });

    }

    @Subscribe
    public void onEvent(Event.YinSi b) {
        // Lets another screen start the attribution query through the event bus; an event with
        // code 0 is ignored here.
        if (b.code != 0) {
            getOpenInstall(getIntent());
        }
    }

    /**
     * Queries both the wake-up data for the given intent and the install data. Each callback
     * stores its channel and passes its raw data string to parseKey, so whichever callback arrives
     * last decides channelCode.
     */
    private void getOpenInstall(Intent intent) {
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                channelCode = appData.getChannel();
                String data = appData.getData();
                parseKey(data);
            }
        });
    }

    /**
     * 需要使用Application声明的<meta-data android:name="UMENG_CHANNEL" android:value="Channel ID" />获得的渠道值
     */
    private String getMetaDataFromApp() {
        // Defaults to the empty string so that a failed package lookup still yields a usable
        // sourceType value.
        String channelStr = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelStr = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelStr;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Wake-up data carried by a relaunch intent is only read after the agreement has been
        // accepted, which keeps the same consent gate as the listener in init.
        if (checkBox.isChecked()) {
            OpenInstall.getWakeUp(intent, wakeUpAdapter);
        }
    }

    /**
     * 渠道标识
     */
    private String channelCode = "";
    /**
     * 渠道key
     */
    private String channelKey = "";
    /**
     * 渠道来源
     */
    private String channelName = "";
    /**
     * Shared by getOpenInstall and onNewIntent. It fills channelCode the same way the install
     * callback does.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData data) {
            channelCode = data.getChannel();
            String data1 = data.getData();
            parseKey(data1);
        }
    };

    /**
     * Expects the attribution data to be a JSON object. When parsing yields null, channelKey keeps
     * its previous value, but the Event.YinSi carrying the current channel triple is posted either
     * way.
     */
    private void parseKey(String data) {
        JSONObject object = JSON.parseObject(data);
        if (object != null) {
            channelKey = object.getString("channelKey");
        }
        EventBus.getDefault().post(new Event.YinSi(channelCode, channelKey, channelName));
        Log.i(getClass().getSimpleName(), "openinstall:" + data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        wakeUpAdapter = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(org.calmedex.Event.Login login) {
        // Any Login event with code 1 closes this screen, and other codes are ignored. The MAIN
        // thread mode keeps finish on the UI thread.
        if (login.code == 1) {
            finish();
        }
    }

    private void initView() {
        // SpanUtils applies each setClickSpan to the segment appended just before it, so only the
        // two bracketed titles are tappable and each one opens its own web page.
        SpannableStringBuilder stringBuilder = new SpanUtils()
                .append("已阅读并同意")
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        //用户协议
                        AgentWebActivity.start(LoginActivity.this, Api.Web.userAgreementMain);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Opaque ARGB link colour, with the default underline turned off.
                        ds.setColor(0xFF22B4F8);
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .append("《隐私协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        //隐私协议
                        AgentWebActivity.start(LoginActivity.this, Api.Web.privacyProtocol);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF22B4F8);
                        ds.setUnderlineText(false);
                    }
                })
                .create();

        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the titles
        // would not react. The transparent highlight hides the background flash after a tap.
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        xy.setText(stringBuilder);
        xy.setHighlightColor(getResources().getColor(android.R.color.transparent));


    }


    @Override
    public int getContentId() {
        return R.layout.act_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                // The phone and password screens receive the channel triple and the checkbox
                // state, so they carry on with the same attribution and consent.
                LoginPhoneAct.start(this, channelCode, channelKey, channelName, checkBox.isChecked());
                break;
            case R.id.iv_qq:
                // Authorization is only attempted when the client app is detected; otherwise a
                // toast is shown and no dialog is opened.
                if (QQUtils.isQQClientAvailable(this)) {
                    threeLogin(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils.showShort("未检测到QQ，请确认安装后再试！");
                }
                break;
            case R.id.iv_wx:
                if (QQUtils.isWxClientAvailable(this)) {
                    threeLogin(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.showShort("未检测微信，请确认安装后再试！");
                }
                break;
            case R.id.iv_psd:
                LoginPsdAct.start(this, channelCode, channelKey, channelName, checkBox.isChecked());
                break;
            case R.id.stv_login:
                // The button's action depends on the mode flags. With isPsd set it logs in by
                // password. Otherwise, with isPhoneNum set, it first fetches a one-tap token when
                // no number is known, or logs in directly with the known number. In every other
                // case it uses the typed account. The flags start as isPsd false and isPhoneNum
                // true with phoneNum null, so the first tap goes to getGetToken.
                if (isPsd) {
                    checkPsdLogin();
                } else {
                    if (isPhoneNum) {
                        if (StringUtils.isEmpty(phoneNum)) {
                            getGetToken();
                        } else {
                            //一键登录
                            requestLoc(null);
                        }
                    } else {
                        //登录
                        String p = et_phone.getText().toString();
                        if (StringUtils.isEmpty(p)) {
                            ToastUtils.showShort("账户不能为空！");
                            return;
                        }
                        // A non-empty typed account goes to requestLoc, which sends it to the
                        // loginMain endpoint.
                        requestLoc(p);

                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Shared entry for one-tap login (num empty, which sends phoneNum) and typed-account login. It
     * enforces consent, reruns the app init, shows the dialog and then posts the request. Both
     * requests read longitude and latitude straight from the cached location in AmapUtils.
     */
    private void requestLoc(String num) {
        if (!checkBox.isChecked()) {
            ToastUtils.showShort("请阅读并勾选《用户协议》和《隐私协议》");
            return;
        }
        SPUtils.getInstance().put(IsInit, false);
        App.getInstance().init();

        if (dialog == null) {
            dialog = new LoadDialog(this);
        }
        dialog.show();
        if (StringUtils.isEmpty(num)) {
            //一键登录
            onKeyLogin();
        } else {
            idAndPhoneLogin(num);
        }

    }

    /**
     * Checks the trimmed account, then the password, then consent, in that order, so an empty
     * account is reported before anything else. The password check only rejects an empty field.
     */
    private void checkPsdLogin() {
        String num = et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(num)) {
            ToastUtils.showShort("账号不能为空！");
            return;
        }

        String psd = et_psd.getText().toString().trim();
        if (StringUtils.isEmpty(psd)) {
            ToastUtils.showShort("密码不能低于6位！");
            return;
        }

        if (!checkBox.isChecked()) {
            ToastUtils.showShort("请阅读并勾选《用户协议》和《隐私协议》");
            return;
        }
        SPUtils.getInstance().put(IsInit, false);
        App.getInstance().init();

        if (dialog == null) {
            dialog = new LoadDialog(this);
        }
        dialog.show();
        // With a cached location, login runs at once. Otherwise a location request is started and
        // login runs from its callback, because psdLogin reads longitude and latitude from
        // AmapUtils.
        if (!ObjectUtils.isEmpty(AmapUtils.getInstance().getLocation())) {
            //登录
            psdLogin(num, psd);
        } else {
            AmapUtils.getInstance().start(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    //登录
                    psdLogin(num, psd);
                }
            });

        }

    }

    /**
     * Request code 3 routes the reply to the loginPwdMain branch of onResponseSuccess.
     */
    private void psdLogin(String loginNum, String psd) {
        Map<String, Object> param = new HashMap<>();
        param.put("loginNum", loginNum);
        param.put("userPwd", psd);
        param.put("deciveNum", DeviceUtils.getAndroidID());
        param.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        param.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());

        param.put("channelId", channelCode);
        param.put("userTuiCode", channelKey);
        param.put("sourceType", channelName);
        param.put("baiduId", UniqueDeviceUtils.getUniqueDeviceId());

        param.put("jPushId", JPushInterface.getRegistrationID(this));
        Api.post("/api1_0_0/User/loginPwdMain", param, 3, this);
    }

    /**
     * Request code 1 routes the reply to the loginMain branch, where the server may ask for SMS
     * verification first.
     */
    private void idAndPhoneLogin(String loginNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("loginNum", loginNum);
        param.put("deciveNum", DeviceUtils.getAndroidID());
        param.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        param.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());

        param.put("channelId", channelCode);
        param.put("userTuiCode", channelKey);
        param.put("sourceType", channelName);
        param.put("baiduId", UniqueDeviceUtils.getUniqueDeviceId());

        param.put("jPushId", JPushInterface.getRegistrationID(this));
        Api.post("api1_0_0/User/loginMain", param, 1, this);
    }

    /**
     * Sends the number stored by getPhone. Request code 0 routes the reply to the yiJianDeng
     * branch and to the status-65 fallback.
     */
    private void onKeyLogin() {
        Map<String, Object> param = new HashMap<>();
        param.put("userPhone", phoneNum);
        param.put("deciveNum", DeviceUtils.getAndroidID());
        param.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        param.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());

        param.put("channelId", channelCode);
        param.put("userTuiCode", channelKey);
        param.put("sourceType", channelName);
        param.put("baiduId", UniqueDeviceUtils.getUniqueDeviceId());

        param.put("jPushId", JPushInterface.getRegistrationID(this));
        Api.post("api1_0_0/User/yiJianDeng", param, 0, this);
    }


    /**
     * Repeats the consent gate and app init of requestLoc, then shows the dialog before starting
     * social authorization. That dialog is closed by onError, by onCancel, or by onFinishRequest
     * after tLogin posts.
     */
    private void threeLogin(SHARE_MEDIA share_media) {
        if (!checkBox.isChecked()) {
            ToastUtils.showShort("请阅读并勾选《用户协议》和《隐私协议》");
            return;
        }
        SPUtils.getInstance().put(IsInit, false);
        App.getInstance().init();

        if (dialog == null) {
            dialog = new LoadDialog(this);
        }
        dialog.show();
        Umeng.login(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA st, int i, Map<String, String> map) {
                // The profile values are read by key from the auth result map, and any key that is
                // absent gives null, which is then sent as is.
                final String openId = map.get("openid");
                final String unionId = map.get("unionid");
                final String avatar = map.get("iconurl");
                final String name = map.get("name");
                if (!ObjectUtils.isEmpty(AmapUtils.getInstance().getLocation())) {
                    // QQ maps to dengType 1 and every other platform, here only WeChat, maps to 2.
                    tLogin(st == SHARE_MEDIA.QQ ? 1 : 2, openId, unionId, avatar, name);
                } else {
                    AmapUtils.getInstance().start(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            // A null fix or a nonzero error code is dropped, and no login is sent
                            // from that callback.
                            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                                return;
                            }

                            tLogin(st == SHARE_MEDIA.QQ ? 1 : 2, openId, unionId, avatar, name);
                        }

                    });
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The integer shown in the toast is the action code passed to onError.
                ToastUtils.showShort("登录失败：" + i);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 三方登录
     *
     * @param dengType 1:QQ     2:微信
     */
    private void tLogin(int dengType, String openId, String unionId, String userImg, String userName) {
        // Request code 2 selects the userSanDeng branch of onResponseSuccess. The avatar and name
        // come from the social profile map.
        Map<String, Object> param = new HashMap<>();
        param.put("deciveNum", DeviceUtils.getAndroidID());
        param.put("dengType", dengType);
        param.put("openId", openId);
        param.put("unionId", unionId);
        param.put("userImg", userImg);
        param.put("userName", userName);

        param.put("jPushId", JPushInterface.getRegistrationID(this));
        param.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        param.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());

        param.put("channelId", channelCode);
        param.put("userTuiCode", channelKey);
        param.put("sourceType", channelName);
        param.put("baiduId", UniqueDeviceUtils.getUniqueDeviceId());


        Api.post("api1_0_0/User/userSanDeng", param, 2, this);
    }

    /**
     * Local number obtained through getPhone. While it is null or empty, the main button starts
     * getGetToken instead of logging in.
     */
    private String phoneNum;

    /**
     * 通过一键登录,获取token
     */
    private void getGetToken() {
        if (!checkBox.isChecked()) {
            ToastUtils.showShort("请阅读并勾选《用户协议》和《隐私协议》");
            return;
        }
        SPUtils.getInstance().put(IsInit, false);
        App.getInstance().init();

        // When the one-tap environment is unavailable, the method stops here and shows a toast,
        // with no dialog shown.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if (!verifyEnable) {
            ToastUtils.showShort("一键登录不可用！");
            return;
        }
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        // Timeout in milliseconds: 15 * 1000 = 15000, which is 15 seconds. Auto-finish closes the
        // authorization page once a result is returned.
        settings.setTimeout(15 * 1000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {
                Logs.i(LoginActivity.this, "onEvent cmd:" + i + " msg:" + s);
            }
        });

        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {

            @Override
            public void onResult(int code, String content, String operator) {
                Logs.i(LoginActivity.this, "loginAuth code:" + code + " oper:" + operator);
                // Only code 6000 counts as success, and content then carries the login token that
                // is passed to getPhone. Every other code shows the unavailable toast.
                if (code == 6000) {
                    getPhone(content);
                    return;
                }
                ToastUtils.showShort("一键登录不可用！");
            }
        });

    }

    /**
     * 通过token获取本机号码
     */
    private void getPhone(String content) {
        // Exchanges the token for the local number. Its own CallBack handles the reply: on success
        // it stores phoneNum and continues with requestLoc(null), which checks consent again
        // before posting the one-tap login.
        Map<String, Object> param = new ArrayMap<>();
        param.put("loginToken", content);
        Api.post("api1_0_0/User/getSelfPhone", param, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // The number is nested under getSelfPhone and then userPhone in the response
                    // data.
                    org.json.JSONObject phone = JSONUtils.getJJson((org.json.JSONObject) call.getData(), "getSelfPhone");
                    phoneNum = JSONUtils.getJStr(phone, "userPhone");
                    //一键登录
                    requestLoc(null);
                    return;
                }
                ToastUtils.showShort(call.getMsg());
            }
        });

    }

    /**
     * 设置当前一键登录
     */
    private void setPhoneLogin() {
        // Normalises the number before showing it. For example, "+86 123 4567" loses "+86", then
        // any "+", then the spaces, which leaves "1234567". With no number known, it falls back to
        // typed-account mode.
        if (!StringUtils.isEmpty(phoneNum)) {
            phoneNum = phoneNum.replace("+86", "");
            phoneNum = phoneNum.replace("+", "");
            phoneNum = phoneNum.replace(" ", "");
            isPhoneNum = true;
            clInput.setVisibility(View.GONE);
            tvPhone.setVisibility(View.VISIBLE);
            tvPoint.setVisibility(View.VISIBLE);
            tvPhone.setText(phoneNum);
            btvLogin.setText("本机号码登录");
        } else {
            setInputLogin(false);
        }
    }

    /**
     * 设置输入框登录
     */
    private void setInputLogin(boolean isPhoneNum) {
        // Always leaves password mode and hides the password row. The boolean chooses between the
        // typed-account layout and the one-tap label.
        this.isPhoneNum = isPhoneNum;
        this.isPsd = false;
        this.cl_psd.setVisibility(View.GONE);
        if (!isPhoneNum) {
            clInput.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.GONE);
            tvPoint.setVisibility(View.GONE);
            btvLogin.setText("登录/注册");
        } else {
            clInput.setVisibility(View.GONE);
            btvLogin.setText("本机号码登录");
        }
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        // On success, the request code selects both the outer and the inner response key. Codes 1
        // and 3 repeat the same key at both levels, while codes 0 and 2 read an inner userOne.
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 1) {
                org.json.JSONObject loginUser = JSONUtils.getJJson((org.json.JSONObject) call.getData(), "loginMain");
                org.json.JSONObject userOne = JSONUtils.getJJson(loginUser, "loginMain");
                //先判断需不需要验证手机号码
                int sendCode = JSONUtils.getJNum(userOne, "sendCode").intValue();
                if (sendCode == 0) {
                    LoginHelper.parseLogin(this, userOne);
                } else {
                    LoginSentCodeAct.start(this, userOne.toString(), channelCode, channelKey, channelName);
                }
            } else if (call.getRequestCode() == 2) {
                org.json.JSONObject loginUser = JSONUtils.getJJson((org.json.JSONObject) call.getData(), "userSanDeng");
                org.json.JSONObject userOne = JSONUtils.getJJson(loginUser, "userOne");
                LoginHelper.parseLogin(this, userOne);
            } else if (call.getRequestCode() == 0) {
                org.json.JSONObject loginUser = JSONUtils.getJJson((org.json.JSONObject) call.getData(), "yiJianDeng");
                org.json.JSONObject userOne = JSONUtils.getJJson(loginUser, "userOne");
                LoginHelper.parseLogin(this, userOne);
            } else if (call.getRequestCode() == 3) {
                org.json.JSONObject loginUser = JSONUtils.getJJson((org.json.JSONObject) call.getData(), "loginPwdMain");
                org.json.JSONObject userOne = JSONUtils.getJJson(loginUser, "loginPwdMain");
                LoginHelper.parseLogin(this, userOne);
            }
            return;
        }
        // When a one-tap login fails with status 65, the number is moved into the account field
        // and phoneNum is cleared. setPhoneLogin then falls through to setInputLogin(false), so
        // the next button tap takes the typed-account path.
        if (call.getRequestCode() == 0) {
            if (call.getStatus() == 65) {
                et_phone.setText(phoneNum);
                phoneNum = "";
                setPhoneLogin();
            }
        }
        // Every failed response, including the status-65 case, ends with the server's message as a
        // toast.
        ToastUtils.showShort(call.getMsg());
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        super.onResponseError(ex, call);
    }

    // ----------------- 被踢下线处理 -----------------
    private void onParseIntent() {
        // This runs only when the screen was started with the kick-out flag set.
        if (!getIntent().getBooleanExtra(KICK_OUT, false)) {
            return;
        }

        // The kicked client type is mapped to a label shown in the dialog. Types 4 and 64 share
        // one label, and any type not listed falls back to the default label.
        int type = NIMClient.getService(AuthService.class).getKickedClientType();
        String client;
        switch (type) {
            case 16:
                client = "网页端";
                break;
            case 4:
                client = "电脑端";
                break;
            case 32:
                client = "服务端";
                break;
            case 64:
                client = "电脑端";
                break;
            default:
                client = "移动端";
                break;
        }
        // The chosen client label fills the format placeholder in the kick-out message, and the
        // dialog has a single OK button.
        EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                String.format(getString(R.string.kickout_content), client),
                getString(R.string.ok), true, null);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Closes the shared loading dialog after each request posted with this activity as the
        // callback, whether it succeeded or failed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to UMShareAPI so it can deliver the outcome of the
        // authorization started in threeLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
