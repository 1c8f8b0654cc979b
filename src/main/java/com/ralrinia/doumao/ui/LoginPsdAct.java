/*
 * A password login screen: the user enters a phone number and a password and ticks the agreement
 * box, then the activity posts to /api1_0_0/User/loginPwdMain along with device, location, channel
 * and push identifiers. The channel fields come from intent extras and are replaced by any
 * Event.YinSi with code 0. submit validates the three inputs and calls psdLogin, which shows a
 * LoadDialog and sends the request with code 3. onResponseSuccess passes the nested loginPwdMain
 * object to LoginHelper.parseLogin, and onFinishRequest dismisses the dialog.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.AmapUtils;
import com.ralrinia.doumao.common.UniqueDeviceUtils;
import com.ralrinia.doumao.ui.helper.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.LoadDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class LoginPsdAct extends BaseActivity {
    @JFindView(value = R.id.et_phone)
    private EditText et_phone;
    @JFindView(value = R.id.et_psd)
    private EditText et_psd;
    /**
     * Channel identifier from the channelCode extra, sent as channelId; channelKey and channelName
     * are sent as userTuiCode and sourceType.
     */
    @JIntent(value = "channelCode")
    private String channelCode;
    @JIntent(value = "channelKey")
    private String channelKey;
    @JIntent(value = "channelName")
    private String channelName;
    @JIntent(value = "isSel")
    private boolean isSel;
    /**
     * Created on the first password login and reused; onFinishRequest dismisses it.
     */
    private LoadDialog dialog;
    @JFindView(value = R.id.checkbox)
    private CheckBox checkBox;

    @JFindView(value = R.id.tv_xieyi)
    private TextView xy; //协议

    public static void start(Context context, String channelCode, String channelKey, String channelName, boolean isSel) {
        Intent intent = new Intent(context, LoginPsdAct.class);
        intent.putExtra("channelCode", channelCode);
        intent.putExtra("channelKey", channelKey);
        intent.putExtra("channelName", channelName);
        intent.putExtra("isSel", false);
        context.startActivity(intent);
    }
    @Override
    public void init() {
        super.init();
        // Applied before the listener below is attached, so the launch state does not reset
        // isSDKinit or rerun App.init.
        checkBox.setChecked(isSel);
        initView();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked acts: it clears isSDKinit, reruns App.init and posts
                // Event.YinSi(1); unchecking has no effect.
                if (isChecked) {
                    SPUtils.getInstance().put("isSDKinit", false);
                    App.getInstance().init();
                    EventBus.getDefault().post(new Event.YinSi(1));
                }
            }
        });
    }


    @Subscribe
    public void onEvent(Event.YinSi event) {
        // Only code 0 events replace the channel fields; other codes leave them as they are.
        if (event.code == 0) {
            channelCode = event.channelCode;
            channelKey = event.channelKey;
            channelName = event.channelName;
        }
    }

    /**
     * Checks run in order: phone, then password, then the agreement box. The first failure shows a
     * toast and stops, and only a full pass resets the SDK and sends the request.
     */
    @JOnClick(value = R.id.stv_login)
    private void submit() {
        KeyboardUtils.hideSoftInput(this);
        String phone = et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空！");
        } else {
            // Trimmed like the phone, so a password of only spaces counts as empty and outer
            // spaces are never sent.
            String password = et_psd.getText().toString().trim();
            if (StringUtils.isEmpty(password)) {
                ToastUtils.showShort("密码不能低于6位！");
            } else {
                if (!checkBox.isChecked()) {
                    ToastUtils.showShort("请阅读并勾选《用户协议》和《隐私协议》");
                } else {
                    SPUtils.getInstance().put("isSDKinit", false);
                    App.getInstance().init();
                    psdLogin(phone, password);
                }
            }
        }
    }

    private void initView() {
        // Each setClickSpan applies to the piece appended just before it, so only the two
        // bracketed titles open a page.
        SpannableStringBuilder builder = new SpanUtils().append("已阅读并同意").append("《用户协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                // The highlight is cleared first so the tapped span keeps no colored background
                // after opening the user agreement.
                AgentWebActivity.start(LoginPsdAct.this, Api.Web.userAgreementMain);
            }

            /**
             * 重写这个方法去掉下面横线和超链接颜色
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in this fixed ARGB color without an underline, instead of the
                // default link style.
                ds.setColor(0xFF22B4F8);
                ds.setUnderlineText(false);
            }
        }).append("和").append("《隐私协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                AgentWebActivity.start(LoginPsdAct.this, Api.Web.privacyProtocol);
            }

            /**
             * 重写这个方法去掉下面横线和超链接颜色
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF22B4F8);
                ds.setUnderlineText(false);
            }
        }).create();
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        xy.setText(builder);
        xy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void psdLogin(String phone, String psd) {
        if (dialog == null) {
            dialog = new LoadDialog(this);
        }
        dialog.show();
        // Same body as the phone login plus userPwd: phone, password, Android ID, AmapUtils
        // longitude and latitude, the channel values, a unique device id and the JPush id.
        Map<String, Object> map = new HashMap<>();
        map.put("loginNum", phone);
        map.put("userPwd", psd);
        map.put("deciveNum", DeviceUtils.getAndroidID());
        map.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        map.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());
        map.put("channelId", channelCode);
        map.put("userTuiCode", channelKey);
        map.put("baiduId", UniqueDeviceUtils.getUniqueDeviceId());
        map.put("sourceType", channelName);
        map.put("jPushId", JPushInterface.getRegistrationID(this));
        // Sent with request code 3; the callbacks below do not branch on it.
        Api.post("/api1_0_0/User/loginPwdMain", map, 3, this);

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The payload is nested twice under loginPwdMain, and every successful reply is handed
            // to LoginHelper; this endpoint has no code-sending branch.
            JSONObject jo = JSONUtils.getJJson((JSONObject) call.getData(), "loginPwdMain");
            jo = JSONUtils.getJJson(jo, "loginPwdMain");
            LoginHelper.parseLogin(this, jo);
        } else {
            // A server-side failure shows the server's own message.
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Closes the dialog that psdLogin showed.
        dialog.dismiss();
    }
    @Override
    public int getContentId() {
        return R.layout.act_login_psd;
    }
}
