/*
 * Shows an incoming PK invitation with a 10-second countdown and lets the anchor accept or refuse
 * it. The Handler built in the constructor ticks once per second after onCreate() posts the first
 * message, and it closes the dialog when the count runs out. Accept and refuse each post a
 * request, and a successful answer stops the countdown and closes the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;

import java.util.Map;

import org.calmedex.common.BViewHolder;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.RequestCall;

/**
 * pk邀请
 */
public class AnchorApplyPKDialog extends BaseDialog {

    private RoomBean.PKApply applyData;

    public AnchorApplyPKDialog(Context context, RoomBean.PKApply applyData) {
        super(context, R.style.alert_dialog);
        this.applyData = applyData;
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // num starts at 10, so the ticks show 9 down to 0. The eleventh tick, about 11
                // seconds after onCreate(), takes num to -1 and dismisses without sending any
                // request.
                if (msg.what == 1) {
                    num--;
                    if (num < 0)
                        dismiss();
                    else {
                        tv_num.setText(String.valueOf(num));
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        };
    }

    private TextView tv_num;
    private int num = 10;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_apply_pk);
        setCanceledOnTouchOutside(false);
        BViewHolder holder = new BViewHolder(findViewById(R.id.cl_content));
        // A pkHistoryType of 2 hides the inviter: the launcher icon and a fixed placeholder name
        // replace the real avatar and name.
        if (applyData.getPkHistoryType() == 2)
            holder.image(R.id.avatar, R.mipmap.ic_launcher)
                    .text(R.id.tv_name, "神秘主播")
                    .text(R.id.tv_title, String.format("'%s'邀请您PK...", "神秘主播"));
        else
            holder.avatar(R.id.avatar, applyData.getUserImg())
                    .text(R.id.tv_name, applyData.getUserName())
                    .text(R.id.tv_title, String.format("'%s'邀请您PK...", applyData.getUserName()));
        holder.text(R.id.tv_sub_title, "惩罚：" + applyData.getPkBaseTitle())
                .clicked(R.id.stv_ok, view -> {
                    apply();
                })
                .clicked(R.id.stv_cencal, view -> {
                    refuse();
                });
        tv_num = (TextView) holder.findViewById(R.id.stv_num);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void apply() {
        Map<String, Object> p = new ArrayMap<>();
        p.put("pkUserId", applyData.getUserId());
        // Request id 0 means accept and 1 means refuse; both answers come back to
        // onResponseSuccess(), which handles them the same way.
        Api.post("api1_0_0/AnchorLive/pkReceive", p, 0, this);
    }

    private void refuse() {
        Map<String, Object> p = new ArrayMap<>();
        p.put("pkUserId", applyData.getUserId());
        Api.post("api1_0_0/AnchorLive/pkJujue", p, 1, this);
    }

    @Override
    public void onResponseSuccess(RequestCall p) {
        // Only success clears pending ticks and closes the dialog. The server message is shown
        // either way, and on failure the countdown keeps running.
        if (p.isSuccess()) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
        ToastUtils.showShort(p.getMsg());
    }
}
