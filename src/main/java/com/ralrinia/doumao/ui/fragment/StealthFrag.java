/*
 * Shows the status of a purchasable hiding card and lets the user buy or renew it. Request code 0
 * loads the card state (owned flag, expiry, price), and code 1 is the purchase sent after the user
 * confirms a dialog. A successful purchase reply shows the server message, reloads the state and
 * posts a BuyState event. A login event also reloads the state.
 */
package com.ralrinia.doumao.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.Event;
import org.calmedex.common.AlertDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class StealthFrag extends BaseFragment {
    /**
     * Price text shown in the confirm dialog; replaced by the server's hideCardMoney once the code
     * 0 reply arrives.
     */
    private String money = "100000";
    /**
     * Whether the card is already held; picks "renew now" over "activate" for the button label.
     */
    private boolean isBuy;

    public static StealthFrag getInstance() {
        return new StealthFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.act_stealth;
    }

    @Override
    public void init() {
        super.init();
        Api.post("api1_0_0/Shop/hideSelfList", 0, this);
        findViewById(R.id.stv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(view);
            }
        });
    }


    private void submit(View view) {
        new AlertDialog.Builder(getActivity())
                .setTitle("购买提示")
                .setMessage(String.format("购买需要%s猫粮,确定购买？",money))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 1 marks this as the purchase, handled by the else branch in
                        // onResponseSuccess.
                        Api.post("api1_0_0/Shop/buyHideSelf", 1, StealthFrag.this);
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.Login login) {
        Api.post("api1_0_0/Shop/hideSelfList", 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                JSONObject stealth = JSONUtils.getJJson((JSONObject) call.getData(), "hideSelfList");
                isBuy = JSONUtils.getJStr(stealth, "hasHideCard").equals("1");
                final TextView stv_submit = (TextView) findViewById(R.id.stv_submit);
                TextView time = (TextView) findViewById(R.id.tv_time);
                String lastTime = JSONUtils.getJStr(stealth, "hideCardLastTime");
                // Server sends "无" (none) when there is no expiry date, and the time line is then
                // hidden.
                if (!lastTime.equals("无")) {
                    time.setText("到期时间:" + lastTime);
                    time.setVisibility(View.VISIBLE);
                } else {
                    time.setVisibility(View.GONE);
                }
                money = JSONUtils.getJStr(stealth, "hideCardMoney");
                stv_submit.setText(isBuy ? "立即续费" : "开通特权");
            } else {
                ToastUtils.showShort(call.getMsg());
                // Re-fetches the card state so the expiry date and button label reflect the
                // purchase.
                Api.post("api1_0_0/Shop/hideSelfList", 0, this);
                EventBus.getDefault().post(new com.ralrinia.doumao.bean.Event.BuyState(0));
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
