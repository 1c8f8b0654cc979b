/*
 * Bottom sheet for sending red packs. The user enters a total amount and a count, onClick
 * validates both, and sentRed posts them together with the anchor id. On success the response
 * handler closes the dialog. Status 85 brings up a confirm prompt whose positive button opens the
 * wallet, and any other failure toasts the server message. A network error gets a fixed toast.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.WalletAct;

import java.util.Map;

import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class SentRedDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Anchor id, sent as anchorId with every request.
     */
    private String uId;
    private EditText et_money,et_num;

    public SentRedDialog(Context context, String uId) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.uId=uId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_sent_red);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_money = (EditText) findViewById(R.id.et_money);
        et_num = (EditText) findViewById(R.id.et_num);

        findViewById(R.id.stv_cancel).setOnClickListener(this);
        findViewById(R.id.stv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_cancel:
                dismiss();
                break;
            case R.id.stv_ok:
                String s_money = et_money.getText().toString();
                // The amount text is parsed with JSONUtils.toNumber and must be at least 5000, so
                // 4999 is rejected and 5000 passes.
                if (JSONUtils.toNumber(s_money)<5000){
                    ToastUtils.showShort("红包金额不能小于5000猫粮~");
                    return;
                }
                String s_num = et_num.getText().toString();
                int number = JSONUtils.toNumber(s_num);
                // Both bounds are inclusive: 20 and 100 pass, while 19 and 101 show the range
                // toast.
                if (number<20||number>100){
                    ToastUtils.showShort("数量在20-100之间~");
                    return;
                }
                // The raw strings are posted, not the parsed numbers, so the server receives the
                // text as typed.
                sentRed(s_money,s_num);
                break;
        }
    }

    /**
     *  amount:发送的总金额；
     *  number:发送的红包数量。
     */
    private void sentRed(String money, String num) {
        Map<String,Object> map=new ArrayMap<>();
        map.put("anchorId",uId);
        map.put("amount",money);
        map.put("number",num);
        Api.post("index.php/api1_0_0/Live/sendRedPack",map,0,this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // super runs first, so the base-class handling happens before the toasts and prompts
        // below.
        super.onResponseSuccess(call);
        if (call.isSuccess()){
            ToastUtils.showShort(call.getMsg());
            dismiss();
        } else if (call.getStatus()==85){
            // This dialog stays open behind the prompt; the positive button opens the wallet
            // screen without dismissing it.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("余额不足，是否充值？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WalletAct.start();
                        }
                    });
            alertDialog.show();
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        ToastUtils.showShort("网络连接出错!");
    }
}
