/*
 * Shows an opened red pack: a non-empty amount is written into the money text with a fixed suffix,
 * while a null or empty amount clears the content area and swaps its background.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class RedPackDialog extends BaseDialog {

    private String amount;

    public RedPackDialog(Context context,String amount) {
        super(context,R.style.alert_dialog);
        this.amount=amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_red_pack);
        // StringUtils.isEmpty treats null and "" alike, so both give the empty look.
        if (StringUtils.isEmpty(amount)){
            ViewGroup ll_content = (ViewGroup) findViewById(R.id.ll_content);
            ll_content.removeAllViews();
            ll_content.setBackgroundResource(R.drawable.hb_bqw);
        }else {
            TextView tv_money = (TextView) findViewById(R.id.tv_money);
            tv_money.setText(amount+"猫粮");
        }
    }
}
