/*
 * A verification-code login screen, opened with the JSON of an earlier login reply. init reads
 * sendPhone, showPhone and codeContent from that JSON, starts GetCodeUtils on the resend button
 * and listens to the PhoneCode input. The login button checks both codes, makes sure a location is
 * available and posts api1_0_0/User/codeLogin with request code 0. The resend button posts
 * api1_0_0/User/sendCode with request code 1. The response callbacks branch on that code: code 1
 * refreshes sentCode and the phone label, and any other code hands userOne to
 * LoginHelper.parseLogin.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.AmapUtils;
import com.ralrinia.doumao.common.UniqueDeviceUtils;
import com.ralrinia.doumao.ui.helper.LoginHelper;
import com.ralrinia.doumao.widgets.PhoneCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.GetCodeUtils;
import org.calmedex.common.LoadDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class LoginSentCodeAct extends BaseActivity implements View.OnClickListener {

    /**
     * Serialized reply from the caller; init reads sendPhone, showPhone and codeContent from it.
     */
    @JIntent(value = "jo")
    private String jo;
    /**
     * Resend button; onClick handles it in the view == stv_sentcode branch, and GetCodeUtils is
     * bound to it.
     */
    @JFindViewOnClick(R.id.stv_sentcode)
    private TextView stv_sentcode;
    @JIntent(value = "channelCode")
    private String channelCode;
    @JIntent(value = "channelKey")
    private String channelKey;
    @JIntent(value = "channelName")
    private String channelName;
    private LoadDialog dialog;
    /**
     * Found in init and given a debounced click handler; its shader is turned on only while a
     * complete code is entered.
     */
    private SuperTextView stv_login;
    @JFindView(value = R.id.phonecode)
    private PhoneCode phonecode;
    @JFindView(value = R.id.tv_phone)
    private TextView tv_phone;
    /**
     * codeContent from the server, sent back together with the user's code. It starts from the
     * intent JSON and is replaced after each successful resend.
     */
    private String sentCode;
    private GetCodeUtils getCodeUtils;
    /**
     * The user's complete code from PhoneCode, or null while the input is incomplete or being
     * edited.
     */
    private String codeNum;
    private String phone;

    /**
     * Channel extras are added only when non-empty, so empty channel values never go into the
     * intent.
     */
    public static void start(Context context, String jo, String channelCode, String channelKey, String channelName) {
        Intent intent = new Intent(context, LoginSentCodeAct.class);
        intent.putExtra("jo", jo);
        if (!StringUtils.isEmpty(channelCode)) {
            intent.putExtra("channelCode", channelCode);
        }
        if (!StringUtils.isEmpty(channelKey)) {
            intent.putExtra("channelKey", channelKey);
        }
        if (!StringUtils.isEmpty(channelName)) {
            intent.putExtra("channelName", channelName);
        }
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        stv_login = findViewById(R.id.stv_login);
        // Debouncing stops a burst of taps from sending several login requests.
        ClickUtils.applySingleDebouncing(stv_login, this::onClick);
        try {
            JSONObject aJo = new JSONObject(jo);
            phone = JSONUtils.getJStr(aJo, "sendPhone");
            tv_phone.setText(String.format("已向%s发送验证码", JSONUtils.getJStr(aJo, "showPhone")));
            sentCode = JSONUtils.getJStr(aJo, "codeContent");
            if (getCodeUtils == null)
                getCodeUtils = new GetCodeUtils(stv_sentcode);
            // Started on open without posting sendCode; this screen's first codeContent comes from
            // the intent JSON.
            getCodeUtils.getCode();
            phonecode.showSoftInput();
            // onSucess stores the finished code and enables the button look, and onInput clears
            // both, so codeNum is non-null only for a complete entry.
            phonecode.setOnInputListener(new PhoneCode.OnInputListener() {
                @Override
                public void onSucess(String code) {
                    codeNum = code;
                    stv_login.setShaderEnable(true);
                }

                @Override
                public void onInput() {
                    codeNum = null;
                    stv_login.setShaderEnable(false);
                }
            });
        } catch (JSONException e) {
            // If parsing fails, sentCode stays null, so a login tap then only shows the prompt to
            // get a code first.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Login needs both a server codeContent and a complete user code, checked in that order.
        if (view == stv_login) {   //手机号验证登录
            if (StringUtils.isEmpty(sentCode)){
                ToastUtils.showShort("请先获取验证码！");
            }else if (StringUtils.isEmpty(codeNum)){
                ToastUtils.showShort("请输入有效验证码！");
            }else {
                requestLoc(codeNum);
            }

        } else if (view == stv_sentcode) {  //获取验证码
            // Creates GetCodeUtils if init did not, posts the resend request, then calls getCode
            // on the button.
            if (getCodeUtils == null)
                getCodeUtils = new GetCodeUtils(stv_sentcode);
            sentCode();
            getCodeUtils.getCode();
        }
    }

    private void sentCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("sendPhone", phone);
        Api.post("api1_0_0/User/sendCode", map, 1, this);
    }


    private void requestLoc(String code) {
        // With a location already cached, login runs at once. Otherwise locating starts, and login
        // runs on a callback with error code 0; any other error code shows the error text.
        if (!ObjectUtils.isEmpty(AmapUtils.getInstance().getLocation())) {
            login(code);
        } else {
            AmapUtils.getInstance().start(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                           login(code);
                        } else {
                            ToastUtils.showShort(aMapLocation.getErrorInfo());
                        }
                    }
                }
            });
        }
    }

    private void login(String code) {
        if (dialog == null) {
            dialog = new LoadDialog(this);
        }
        dialog.show();
        // The keyboard is hidden here because this path starts from a button tap, not from submit.
        KeyboardUtils.hideSoftInput(this);
        // Body: phone, server codeContent, the user's code, Android ID, AmapUtils longitude and
        // latitude, JPush id, the channel values and a unique device id.
        Map<String, Object> map = new HashMap<>();
        map.put("sendPhone", phone);
        map.put("codeContent", sentCode);
        map.put("code", code);
        map.put("deciveNum", DeviceUtils.getAndroidID());
        map.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        map.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());
        map.put("jPushId", JPushInterface.getRegistrationID(this));
        map.put("channelId", channelCode);
        map.put("userTuiCode", channelKey);
        map.put("sourceType", channelName);
        map.put("baiduId", UniqueDeviceUtils.getUniqueDeviceId());
        // Request code 0 sends replies to the codeLogin branch of onResponseSuccess.
        Api.post("api1_0_0/User/codeLogin", map, 0, this);
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        // A failed resend (code 1) calls disCode on GetCodeUtils and shows a failure toast; other
        // failures show the generic network toast.
        if (call.getRequestCode() == 1) {
            getCodeUtils.disCode();
            ToastUtils.showShort("获取验证码失败");
        } else {
            ToastUtils.showShort("网络连接出错!");
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 1) {
                // The resend reply is read from data.sendCode.loginMain. Its codeContent replaces
                // sentCode, so the next login sends the newest value, and the label becomes
                // showPhone alone, without the sentence set in init.
                JSONObject aJo = JSONUtils.getJJson((JSONObject) call.getData(), "sendCode");
                aJo = JSONUtils.getJJson(aJo, "loginMain");
                sentCode = JSONUtils.getJStr(aJo, "codeContent");
                tv_phone.setText(JSONUtils.getJStr(aJo, "showPhone"));
            } else {
                // The login reply is nested at data.codeLogin.userOne.
                JSONObject jo = JSONUtils.getJJson((JSONObject) call.getData(), "codeLogin");
                jo = JSONUtils.getJJson(jo, "userOne");
                LoginHelper.parseLogin(this, jo);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // the resend-code request runs without the loading dialog
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_login_sent_code;
    }
}
