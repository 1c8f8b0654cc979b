/*
 * Shows a bubble item with its price options and buys the option the user picks. onCreate fills
 * the labels from the Bubble passed in and from the caller's balance string, then builds a
 * BuyTabView with one tab per price entry. Selecting a tab stores its position in index and shows
 * that entry's price. The submit button posts the bubble id and the chosen entry's key to the shop
 * endpoint, and onResponseSuccess handles the reply. The charge link opens the wallet screen
 * instead of buying.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.WalletAct;
import com.ralrinia.doumao.ui.fragment.BubbleFrag;
import com.ralrinia.doumao.ui.helper.BuyType;
import com.ralrinia.doumao.widgets.BuyTabView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.RequestCall;

public class BuyBubbleDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Position of the chosen price entry in the bubble's price list; it starts at 0, so the first
     * entry is the default until selTabChange reports a selected tab.
     */
    private int index;
    private BubbleFrag.Bubble data;
    private TextView tv_money;
    /**
     * Balance text from the caller, shown as given and not reloaded while the dialog is open.
     */
    private String userMoney;

    public BuyBubbleDialog(Context context, BubbleFrag.Bubble data, String userMoney) {
        super(context, R.style.alert_dialog);
        this.data = data;
        this.userMoney = userMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_bubble);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_charge).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_my_money)).setText(userMoney);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Uses index 0 here, so the price label shows the first option before any tab is selected;
        // the price list must hold at least one entry for this call.
        tv_money.setText(data.getBubbleBaseMoneyArr().get(index).getBubbleBaseMoney());
        ((TextView) findViewById(R.id.tv_num)).setText(data.getBubbleBaseName());
        // Runs after tv_money is assigned because selTabChange writes the selected price into it.
        initMagicIndicator();
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_icon), data.getBubbleBaseImgUrl());
    }


    private void initMagicIndicator() {
        BuyTabView indicator = (BuyTabView) findViewById(R.id.indicator);
        indicator.setGap(SizeUtils.dp2px(10));
        indicator.setAdapter(new BuyTabView.Adapter<BubbleFrag.Bubble.BubbleBaseMoneyArrEntity>(data.getBubbleBaseMoneyArr()) {
            @Override
            protected void selTabChange(ViewGroup tabView, View view, int pos, BubbleFrag.Bubble.BubbleBaseMoneyArrEntity data, boolean sel) {  //设置文本选中效果
                // The parameter data here is the price entry and hides the dialog's own data
                // field. Selected tabs get the highlight colour and plain tabs get the grey style.
                // Only the call for the selected tab updates index and the price label, so both
                // follow the last tab reported as selected.
                SuperTextView tv = (SuperTextView) view;
                // 0x01000000 has an alpha of 1, so the unselected border is practically invisible
                // while its width, set in getView, stays the same.
                tv.setStrokeColor(sel ? 0xffF0B1A3 : 0x01000000);
                tv.setTextColor(sel ? 0xffF0B1A3 : 0xff6D747C);
                if (sel) {
                    BuyBubbleDialog.this.index = pos;
                    tv_money.setText(data.getBubbleBaseMoney());
                }
            }

            @Override
            protected View getView(ViewGroup tabView, int pos, BubbleFrag.Bubble.BubbleBaseMoneyArrEntity data) {
                // Each tab is a new rounded, centred SuperTextView in the unselected style. Its
                // label is the entry's count followed by the text that BuyType returns for the
                // entry's type.
                SuperTextView tv = new SuperTextView(BuyBubbleDialog.this.getContext());
                tv.setStrokeColor(0x01000000);
                tv.setStrokeWidth(SizeUtils.dp2px(0.5f));
                tv.setTextColor(0xff6D747C);
                tv.setSolid(0xff292F35);
                tv.setText(data.getBubbleBaseNum() + BuyType.getBuyType(data.getBubbleBaseType()));
                tv.setCorner(SizeUtils.dp2px(30));
                tv.setGravity(Gravity.CENTER);
                int i = SizeUtils.dp2px(15);
                tv.setPadding(i, 0, i, 0);
                return tv;
            }

            @Override
            protected int getCount() {
                // Returns 0 for a null list, so no tabs are built. The outer class is named
                // because data inside the adapter methods means the entry.
                return BuyBubbleDialog.this.data.getBubbleBaseMoneyArr() == null ? 0 : BuyBubbleDialog.this.data.getBubbleBaseMoneyArr().size();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge:
                // Closes the dialog as the wallet opens, so it is not left showing behind that
                // screen.
                WalletAct.start();
                dismiss();
                break;
            case R.id.submit:
                // When this check rejects index, a failure toast is shown and no request is sent.
                if (index < 0 || index > data.getBubbleBaseMoneyArr().size()) {
                    ToastUtils.showShort("操作失败！");
                    return;
                }
                submit(data.getBubbleBaseMoneyArr().get(index));
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

    private void submit(BubbleFrag.Bubble.BubbleBaseMoneyArrEntity bubbleBaseMoneyArrEntity) {
        // The request sends only the bubble id and the chosen entry's key; this dialog is passed
        // as the receiver, so its onResponseSuccess handles the reply.
        Map<String, Object> params = new ArrayMap<>();
        params.put("bubbleBaseId", data.getBubbleBaseId());
        params.put("keyId", bubbleBaseMoneyArrEntity.getBubbleBaseKey());
        Api.post("api1_0_0/Shop/buyShopBubble", params, 101, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // The base handler runs first. The server's message is toasted whether or not the call
        // succeeded.
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
            // On success the dialog closes and then posts BuyState(2) and UserInfoChange on the
            // default EventBus for any subscribers. On failure it stays open so the user can
            // retry.
            dismiss();
            EventBus.getDefault().post(new Event.BuyState(2));
            EventBus.getDefault().post(new Event.UserInfoChange());
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
