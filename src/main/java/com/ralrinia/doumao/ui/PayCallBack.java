package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.R;

import java.util.HashMap;

import org.calmedex.ui.BaseActivity;

/**
 * Shows a payment result, either from the "str" extra or from errCode/errStr query parameters on
 * the launching URI.
 */
public class PayCallBack extends BaseActivity {

    @JIntent("str")private String str;

    public static void start(Context context,String str)
    {
        Intent intent = new Intent(context, PayCallBack.class);
        intent.putExtra("str",str);
        context.startActivity(intent);
    }

    HashMap<String,String> payResultCode = new HashMap<>();

    @Override
    public void init() {
        super.init();
        TextView textView = findViewById(R.id.tv_info);
        // An explicit message takes priority, and the URI is then ignored.
        if(!StringUtils.isEmpty(str))
        {
            textView.setText(str);  return;
        }
        if (getIntent() == null || getIntent().getData() == null)
        {
            textView.setText("未获得支付信息！"); return;
        }
        // The code table is filled only on the URI path.
        initPayResultCode();
        Uri uri = getIntent().getData();
        uri.toString();
        String errCode = uri.getQueryParameter("errCode");
        String errStr = uri.getQueryParameter("errStr");

        // Known codes are replaced by local text. An unknown or absent errCode shows errStr as
        // sent, which is null when the query lacks it.
        if(payResultCode.containsKey(errCode))
            errStr = payResultCode.get(errCode);
        textView.setText(errStr);
    }

    private void initPayResultCode()
    {
        payResultCode.put("0000","支付成功");
        payResultCode.put("1000","用户取消支付");
        payResultCode.put("1001","参数错误");
        payResultCode.put("1002","网络连接错误");
        payResultCode.put("1003","支付客户端未安装");
        payResultCode.put("2001","订单处理中");
        payResultCode.put("2002","订单号重复");
        payResultCode.put("2003","订单支付失败");
        payResultCode.put("9999","其他支付错误");
    }

    @JOnClick(R.id.iv_back)
    private void onClic(View view)
    {
        finish();
    }

    @Override
    public int getContentId() {
        return R.layout.pay_callback;
    }
}
