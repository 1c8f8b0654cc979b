/*
 * Displays the check-in reward object that FansOrgDialog.sign passes in. The intimacy reward line
 * is always shown. The gift row is hidden when giftZhuanCount is empty or "0" and shown otherwise.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.ralrinia.doumao.R;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.JSONUtils;

public class FansSignDialog extends BaseDialog implements View.OnClickListener {
    private JSONObject jo;

    public FansSignDialog(Context context, JSONObject jo) {
        super(context, R.style.alert_dialog);
        this.jo = jo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_fans_sign);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        TextView tv_heat = findViewById(R.id.tv_heat);
        TextView tv_gift = findViewById(R.id.tv_gift);
        tv_heat.setText("亲密值奖励" + JSONUtils.getJStr(jo, "fansSweet"));
        String gift = JSONUtils.getJStr(jo, "giftZhuanCount");
        // The whole parent row is hidden rather than just the text, so an absent or zero gift
        // count leaves no empty row.
        if (StringUtil.isEmpty(gift) || gift.equals("0"))
            ((View) tv_gift.getParent()).setVisibility(View.GONE);
        else
            ((View) tv_gift.getParent()).setVisibility(View.VISIBLE);
        // The text is set even when the row is hidden; it is simply not visible in that case.
        tv_gift.setText("亲密值礼物" + gift + "个");
    }

    @Override
    public void onClick(View v) {
        // tv_dismiss is the only view given this listener, so closing is the only action.
        switch (v.getId()) {
            case R.id.tv_dismiss:
                dismiss();
                break;
        }
    }
}
