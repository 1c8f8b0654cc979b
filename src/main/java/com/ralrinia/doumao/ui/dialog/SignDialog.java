/*
 * Daily sign-in prompt. Tapping the sign view posts the current longitude and latitude from
 * AmapUtils. On success this dialog closes and a SignSuccessDialog opens with the returned content
 * list and anchor id. A failed response toasts the server message, and a network error toasts a
 * fixed text.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.AmapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class SignDialog extends BaseDialog {
    public SignDialog(Context context) {
        super(context,R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_sign);
        findViewById(R.id.view_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> params = new HashMap<>();
                // The result of getLocation() is dereferenced without a check, so a location must
                // be available before the user taps.
                params.put("userlng",  AmapUtils.getInstance().getLocation().getLongitude());
                params.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());
                Api.post("api1_0_0/UserCenter/signOn",params,1,SignDialog.this);
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()){
            JSONObject data = (JSONObject) call.getData();
            JSONObject userSign= JSONUtils.getJJson(data,"userSign");
            //显示签到成功dialog
            dismiss();
            new SignSuccessDialog(getContext(), JSONUtils.getJJsonArr(userSign,"content"),
                    JSONUtils.getJStr(userSign,"anchorId")).show();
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
