/*
 * Shows a horizontal list of VIP price options, lets the user pick one, and posts a purchase
 * request for it. The picked position lives in index. The row binder reads it to style each row,
 * and a tap on a row's background rewrites it and redraws the list. Submitting checks index
 * against datas and sends vId with the chosen option's key. A successful reply dismisses the
 * dialog and posts a purchase event on the EventBus; any other outcome only shows a toast.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.VipBean;
import com.ralrinia.doumao.ui.WalletAct;

import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.RequestCall;

public class BuyVipDialog extends BaseDialog implements View.OnClickListener {
    private List<VipBean>datas;
    /**
     * Position of the picked option in datas. It starts at 0, so the first option shows as picked
     * before any tap. The submit handler checks it against the list size before use.
     */
    private int index;
    private SlimAdapter mAdapter;
    /**
     * Sent as vipBaseId with every purchase; only the price key varies with the picked row.
     */
    private String vId;

    public BuyVipDialog(Context context,String vId,List<VipBean>datas) {
        super(context, R.style.alert_dialog);
        this.datas=datas;
        this.vId=vId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip);
        findViewById(R.id.iv_dismiss).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_charge).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.recyclerView);
        // Horizontal, not reversed, so the options scroll sideways in list order.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = SlimAdapter.create()
                .attachTo(rv)
                   .register(R.layout.item_buy_vip, new SlimInjector<VipBean>() {
                    @Override
                    public void onInject(VipBean data,IViewInjector injector) {
                        // The row finds its position by searching the adapter data with indexOf
                        // and compares it with index to choose picked or unpicked styling.
                        int i = mAdapter.getData().indexOf(data);
                        boolean isSel=i==index;
                        TextView tv=(TextView)injector.findViewById(R.id.tv_old_money);
                        // OR-ing the strike-through flag keeps the existing paint flags and
                        // crosses out the old price.
                        tv.setPaintFlags(tv.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                        tv.setText(data.getVipBaseMoneyLastMoney());
                        ((TextView)injector.findViewById(R.id.tv_money)).setText(data.getVipBaseMoneyMoney());
                        // Expiry text gets the suffix "到期" and a darker colour for the picked row.
                        // The recommended tag shows only when getVipBaseTui equals "1".
                        injector.text(R.id.tv_unit,data.getVipBaseDanWei())
                                .text(R.id.tv_time,data.getVipBaseYouXiao()+"到期")
                                .textColor(R.id.tv_time,isSel?0xff4a2a19:0xff9facb8)
                        .visibility(R.id.iv_tag,data.getVipBaseTui().equals("1")?View.VISIBLE:View.GONE);
                        ImageView ivBg=injector.findViewById(R.id.iv_bg);
                        ivBg.setImageResource(isSel?R.drawable.vip_xz:R.drawable.vip_wxz);
                        ivBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A full redraw is needed because both the previously picked row
                                // and the new one change background and text colour.
                                index=mAdapter.getData().indexOf(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).updateData(datas);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.submit:
                // With an empty datas, index 0 already fails this check, so the toast shows
                // instead of a request.
                if(index<0||index>=datas.size()){
                    ToastUtils.showShort("操作失败！");
                    return;
                }
                submit(datas.get(index));
                break;
            case R.id.tv_charge:
                // Opens the wallet screen and closes this dialog instead of buying.
                WalletAct.start();
                dismiss();
                break;
        }
    }

    private void submit(VipBean data) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("vipBaseId",vId);
        params.put("vipBaseMoneyKey",data.getVipBaseMoneyKey());
        // Request code 101 with this dialog as callback, so the reply arrives in onResponseSuccess
        // or onResponseError below.
        Api.post("api1_0_0/Shop/buyShopVip",params,101,this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // Only a successful reply closes the dialog and posts BuyState(1). Otherwise the server
        // message is shown and the dialog stays open for another try.
        if(call.isSuccess()){
            ToastUtils.showShort(call.getMsg());
            dismiss();
            EventBus.getDefault().post(new Event.BuyState(1));
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // Any transport error gets the same generic toast, whatever its cause.
        ToastUtils.showShort("网络连接出错!");
    }
}
