/*
 * Shows a special number's price, ticket cost and note beside the user's money and ticket balance,
 * and buys it with one of two payment choices. The two buy buttons call submit with buyType 1 or
 * 2, which posts the number's id and that type with this dialog as the receiver. onResponseSuccess
 * posts BuyState(3) and closes the dialog only on success, and toasts the server message in every
 * case.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BeautifulNum;
import com.ralrinia.doumao.bean.Event;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.RequestCall;

public class BuyNumDialog extends BaseDialog implements View.OnClickListener {

    private BeautifulNum data;
    /**
     * Caller-supplied balance and ticket count strings; they are only displayed.
     */
    private String money, ticketCount;

    public BuyNumDialog(Context context, String money, String ticketCount, BeautifulNum data) {
        super(context, R.style.alert_dialog);
        this.data = data;
        this.money = money;
        this.ticketCount = ticketCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_buy_num);
        findViewById(R.id.stv_t_buy).setOnClickListener(this);
        findViewById(R.id.stv_buy).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_num)).setText(data.getLiangNumber());
        ((TextView) findViewById(R.id.tv_money)).setText(data.getLiangUseMoney());
        ((TextView) findViewById(R.id.tv_ticket)).setText(data.getLiangTicketCount());
        ((TextView) findViewById(R.id.tv_note)).setText(data.getLiangShuoMing());
        ((TextView) findViewById(R.id.tv_my_money)).setText(money);
        ((TextView) findViewById(R.id.tv_my_ticket)).setText(ticketCount);
        findViewById(R.id.iv_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // stv_buy sends buyType 1 and stv_t_buy sends buyType 2; the server decides what each
            // type charges.
            case R.id.stv_buy:
                submit(1);
                break;
            case R.id.stv_t_buy:
                submit(2);
                break;

            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

    //购买靓号
    private void submit(int i) {
        // The request carries just the number's id and the chosen buyType.
        Map<String, Object> params = new ArrayMap<>();
        params.put("liangBaseId", data.getLiangBaseId());
        params.put("buyType", i);
        Api.post("api1_0_0/Shop/buyShopLiang", params, 101, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // The dialog closes only on success, so after a failure the user can still try the other
        // payment choice; the message is toasted either way.
        if (call.isSuccess()) {
            EventBus.getDefault().post(new Event.BuyState(3));
            dismiss();
        }
        ToastUtils.showShort(call.getMsg());
    }
}
