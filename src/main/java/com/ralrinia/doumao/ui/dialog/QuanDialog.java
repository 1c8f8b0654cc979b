/*
 * Consent dialog shown before the app can be used. Neither the back key nor a touch outside closes
 * it, so the user has to press one of its two buttons. The message mixes plain text with two
 * clickable links, which open the user agreement and the privacy protocol in AgentWebActivity over
 * the current top activity. Each button first calls its listener, if one was set through
 * setNegativeButton or setPositiveButton, and then dismisses the dialog. What accepting or
 * refusing leads to is left entirely to those listeners.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.AgentWebActivity;

import org.calmedex.common.BaseDialog;

public class QuanDialog extends BaseDialog {
    private TextView tv_dismiss, tv_ok;
    private DialogInterface.OnClickListener negativeClickListener;
    private DialogInterface.OnClickListener positiveClickListener;

    public QuanDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_quanxian);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        SpannableStringBuilder toastSP = new SpanUtils()
                .append("  欢迎使用斗猫直播,请充分阅读并理解")
                .append(("《用户协议》")).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ((TextView) widget).setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                        AgentWebActivity.start(ActivityUtils.getTopActivity(), Api.Web.userAgreementMain);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Links are drawn in blue, and the default underline is turned off.
                        ds.setColor(0xFF22B4F8);
                        ds.setUnderlineText(false);
                    }
                }).append("和").append("《隐私协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ((TextView) widget).setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                        AgentWebActivity.start(ActivityUtils.getTopActivity(), Api.Web.privacyProtocol);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(0xFF22B4F8);
                        ds.setUnderlineText(false);
                    }
                }).append("如果您同意隐私政策我们将调用部分权限:\n" +
                        " 1.为了您浏览和缓存相关文件，我们会申请存储权限，同时，" +
                        "为了信息推送和安全风控所需，我们会申请系统权限手机设备信息、日志信息、已安装应用列表.\n" +
                        " 2.为了基于您所在位置向您推荐附近主播及登录防作弊，我们会申请位置权限.\n" +
                        " 3.手机直播和头像上传会使用您的相机或相册权限.\n" +
                        " 4.手机直播会使用您的麦克风权限.\n" +
                        " 5.在静默状态下或在后台运行时,为了推送及统计需要，" +
                        "（不限于TaobaoUtdid，JPush）等SDK仍收集用户个人信息，读取DEVICEID，" +
                        " 读取已安装包名列表，" +
                        " 读取IMSI).\n" +
                        " 6.我们尊重您的选择权，您可有访问、更正、删除您的个人信息，我们也为您提供注销、投诉渠道。\n" +
                        "为了软件的正常使用，请允许使用，取消则退出！").create();
        TextView tvMsg = findViewById(R.id.tv_msg);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpans; without it the
        // two links would not respond.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(toastSP);

        // A transparent highlight keeps a pressed link from being painted with the default
        // selection colour. The span handlers reset it again on every tap.
        tvMsg.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        tv_dismiss = (TextView) findViewById(R.id.tv_dismiss);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClickListener != null) {
                    // Both buttons pass 0 as which, so a listener cannot tell them apart by that
                    // argument; it knows which button fired from the setter that registered it.
                    negativeClickListener.onClick(QuanDialog.this, 0);
                }
                dismiss();

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(QuanDialog.this, 0);
                }
                dismiss();

            }
        });
    }

    /**
     * Both setters return this for chaining and take effect for any press after they are called. A
     * null listener simply makes the button close the dialog.
     */
    public QuanDialog setNegativeButton(DialogInterface.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public QuanDialog setPositiveButton(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }
}
