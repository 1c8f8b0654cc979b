/*
 * Shows a car item with its price options and buys the one the user picks. onCreate reads the
 * current balance from UserInfo, fills the name, icon and first price from the CarListBean, then
 * builds a BuyTabView with one tab per price entry. Selecting a tab records its position in index
 * and updates the price label. Submit posts the car id and the chosen entry's key, and
 * onResponseSuccess toasts the server message, and on success closes the dialog and broadcasts two
 * EventBus events.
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
import com.ralrinia.doumao.bean.CarsBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.WalletAct;
import com.ralrinia.doumao.ui.helper.BuyType;
import com.ralrinia.doumao.widgets.BuyTabView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.RequestCall;

public class BuyCarDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Selected price position. It defaults to 0 and is changed only by selTabChange when a tab
     * becomes selected.
     */
    private int index;
    private TextView tv_money;
    private CarsBean.CarListBean data;

    public BuyCarDialog(Context context, CarsBean.CarListBean data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_car);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_charge).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_my_money)).setText(UserInfo.getBaseInfo().getUserMoney());
        tv_money = ((TextView) findViewById(R.id.tv_money));
        // Shows the first price entry, since index is still 0; the price list must not be empty
        // here.
        tv_money.setText(data.getCarBaseMoney().get(index).getCarBaseMoneyMoney());
        ((TextView) findViewById(R.id.tv_num)).setText(data.getCarBaseName());
        // Needs tv_money to be assigned already, because the selection callback writes to it.
        initMagicIndicator();
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_icon), data.getCarBaseImgUrl());
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initMagicIndicator() {
        BuyTabView indicator = (BuyTabView) findViewById(R.id.indicator);
        indicator.setGap(SizeUtils.dp2px(10));
        indicator.setAdapter(new BuyTabView.Adapter<CarsBean.CarListBean.CarBaseMoneyBean>(data.getCarBaseMoney()) {
            @Override
            protected int getCount() {
                // Gives 0 tabs for a null price list. The outer class is qualified because the
                // adapter methods' data parameter is the price entry.
                return BuyCarDialog.this.data.getCarBaseMoney() == null ? 0 : BuyCarDialog.this.data.getCarBaseMoney().size();
            }

            @Override
            protected View getView(ViewGroup tabView, int pos, CarsBean.CarListBean.CarBaseMoneyBean data) {
                // Builds an unselected-style rounded tab labelled with the entry's count plus the
                // text BuyType maps from its type. For example, count "7" gives "7" followed by
                // that text.
                SuperTextView tv = new SuperTextView(BuyCarDialog.this.getContext());
                tv.setStrokeColor(0x01000000);
                tv.setStrokeWidth(SizeUtils.dp2px(0.5f));
                tv.setTextColor(0xff6D747C);
                tv.setText(data.getCarBaseMoneyNum() + BuyType.getBuyType(data.getCarBaseMoneyType()));
                tv.setCorner(SizeUtils.dp2px(30));
                tv.setGravity(Gravity.CENTER);
                tv.setSolid(0xff292F35);
                int i = SizeUtils.dp2px(15);
                tv.setPadding(i, 0, i, 0);
                return tv;
            }

            @Override
            protected void selTabChange(ViewGroup tabView, View view, int pos, CarsBean.CarListBean.CarBaseMoneyBean data, boolean sel) {  //设置文本选中效果
                // Applies the highlight colours when sel is true and the grey ones otherwise. Only
                // the selected call stores pos in index and shows that entry's price.
                SuperTextView tv = (SuperTextView) view;
                // The unselected stroke colour has an alpha of 1, which hides the border without
                // changing the stroke width set in getView.
                tv.setStrokeColor(sel ? 0xffF0B1A3 : 0x01000000);
                tv.setTextColor(sel ? 0xffF0B1A3 : 0xff6D747C);
                if (sel) {
                    BuyCarDialog.this.index = pos;
                    tv_money.setText(data.getCarBaseMoneyMoney());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge:
                WalletAct.start();
                // Leaves the purchase flow: the wallet opens and this dialog is dismissed.
                dismiss();
                break;
            case R.id.submit:
                // A failing index check toasts a failure and returns without a request.
                if (index < 0 || index > data.getCarBaseMoney().size()) {
                    ToastUtils.showShort("操作失败！");
                    return;
                }
                submit(data.getCarBaseMoney().get(index));
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

    private void submit(CarsBean.CarListBean.CarBaseMoneyBean carBaseMoneyBean) {
        Map<String, Object> params = new ArrayMap<>();
        // Sends the car id and the selected entry's key; this dialog receives the reply through
        // onResponseSuccess.
        params.put("carBaseId", data.getCarBaseId());
        params.put("keyId", carBaseMoneyBean.getCarBaseMoneyKey());
        Api.post("api1_0_0/Shop/buyShopCar", params, 101, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // On success the dialog dismisses and posts BuyState(2) and then UserInfoChange on the
        // default EventBus. The message is toasted in both branches, and a failed purchase keeps
        // the dialog open.
        if (call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
            dismiss();
            EventBus.getDefault().post(new Event.BuyState(2));
            EventBus.getDefault().post(new Event.UserInfoChange());
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
