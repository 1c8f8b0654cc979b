/*
 * Shows a head-frame item with its price options and buys the option the user selects. onCreate
 * fills the labels from the HeadPortrait and the caller's balance string, loads the icon, and
 * builds a BuyTabView with one tab per price entry. Selecting a tab sets index and the price
 * label. Submit posts the frame id and the chosen entry's key to the shop endpoint with this
 * dialog as the receiver. onResponseSuccess toasts the result, and on success closes the dialog
 * and posts two EventBus events. The charge link opens the wallet and closes the dialog.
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
import com.ralrinia.doumao.ui.fragment.HeadPortraitFrag;
import com.ralrinia.doumao.ui.helper.BuyType;
import com.ralrinia.doumao.widgets.BuyTabView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.RequestCall;

public class BuyHeadProDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Index of the chosen price entry. It is 0 until selTabChange reports a selected tab, so the
     * first entry is the default choice.
     */
    private int index;
    private HeadPortraitFrag.HeadPortrait data;
    private TextView tv_money;
    /**
     * Balance string from the caller, displayed once and never refreshed here.
     */
    private String userMoney;

    public BuyHeadProDialog(Context context, HeadPortraitFrag.HeadPortrait data, String userMoney) {
        super(context, R.style.alert_dialog);
        this.data = data;
        this.userMoney = userMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_head_pro);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_charge).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_my_money)).setText(userMoney);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Shows the entry at index 0 before any tab is selected, which requires a non-empty price
        // list.
        tv_money.setText(data.getIconFrameBaseMoneyArr().get(index).getIconFrameBaseMoney());
        ((TextView) findViewById(R.id.tv_num)).setText(data.getIconFrameBaseName());
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_icon), data.getIconFrameBaseImgUrl());
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Can run last because tv_money was assigned above, before any selection callback can
        // write to it.
        initMagicIndicator();
    }


    private void initMagicIndicator() {
        BuyTabView indicator = (BuyTabView) findViewById(R.id.indicator);
        indicator.setGap(SizeUtils.dp2px(10));
        indicator.setAdapter(new BuyTabView.Adapter<HeadPortraitFrag.HeadPortrait.IconFrameBaseMoneyArrEntity>(data.getIconFrameBaseMoneyArr()) {
            @Override
            protected void selTabChange(ViewGroup tabView, View view, int pos, HeadPortraitFrag.HeadPortrait.IconFrameBaseMoneyArrEntity data, boolean sel) {  //设置文本选中效果
                // Here data is the price entry, not the dialog's field. Selected tabs take the
                // highlight colour and the rest take grey. Only the selected call records pos in
                // index and copies the entry's price to the label, so both track the last tab
                // reported as selected.
                SuperTextView tv = (SuperTextView) view;
                // An alpha of 1 in 0x01000000 leaves the unselected border nearly transparent
                // while keeping the stroke width that getView set.
                tv.setStrokeColor(sel ? 0xffF0B1A3 : 0x01000000);
                tv.setTextColor(sel ? 0xffF0B1A3 : 0xff6D747C);
                if (sel) {
                    BuyHeadProDialog.this.index = pos;
                    tv_money.setText(data.getIconFrameBaseMoney());
                }
            }

            @Override
            protected View getView(ViewGroup tabView, int pos, HeadPortraitFrag.HeadPortrait.IconFrameBaseMoneyArrEntity data) {
                // Creates a rounded, centred tab in the unselected style, labelled with the
                // entry's count followed by the text BuyType gives for its type.
                SuperTextView tv = new SuperTextView(BuyHeadProDialog.this.getContext());
                tv.setStrokeColor(0x01000000);
                tv.setStrokeWidth(SizeUtils.dp2px(0.5f));
                tv.setTextColor(0xff6D747C);
                tv.setText(data.getIconFrameBaseNum() + BuyType.getBuyType(data.getIconFrameBaseType()));
                tv.setCorner(SizeUtils.dp2px(30));
                tv.setGravity(Gravity.CENTER);
                tv.setSolid(0xff292F35);
                int i = SizeUtils.dp2px(15);
                tv.setPadding(i, 0, i, 0);
                return tv;
            }

            @Override
            protected int getCount() {
                // A null list yields 0 tabs. The outer class is named because the adapter methods'
                // data parameter refers to the entry.
                return BuyHeadProDialog.this.data.getIconFrameBaseMoneyArr() == null ? 0 : BuyHeadProDialog.this.data.getIconFrameBaseMoneyArr().size();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge:
                // Sends the user to the wallet and closes this dialog rather than leaving it open
                // behind that screen.
                WalletAct.start();
                dismiss();
                break;
            case R.id.submit:
                // If the index check rejects the value, a failure toast appears and nothing is
                // posted.
                if (index < 0 || index > data.getIconFrameBaseMoneyArr().size()) {
                    ToastUtils.showShort("操作失败！");
                    return;
                }
                submit(data.getIconFrameBaseMoneyArr().get(index));
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

    private void submit(HeadPortraitFrag.HeadPortrait.IconFrameBaseMoneyArrEntity iconFrameBaseMoneyArrEntity) {
        Map<String, Object> params = new ArrayMap<>();
        // Only the frame id and the selected entry's key are sent; the reply comes back to this
        // dialog's onResponseSuccess.
        params.put("iconFrameBaseId", data.getIconFrameBaseId());
        params.put("keyId", iconFrameBaseMoneyArrEntity.getIconFrameBaseKey());
        Api.post("api1_0_0/Shop/buyShopIncoFrame", params, 101, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // The base handler runs first. The server message is toasted on success and on failure
        // alike.
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
            // Success closes the dialog and then posts BuyState(2) and UserInfoChange on the
            // default EventBus. Failure leaves the dialog open for another try.
            dismiss();
            EventBus.getDefault().post(new Event.BuyState(2));
            EventBus.getDefault().post(new Event.UserInfoChange());
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
