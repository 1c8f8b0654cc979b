/*
 * Shows a dialog that can't be closed by the back key or by a tap outside it, only through its two
 * buttons. Both buttons store today's date, formatted yyyy-MM-dd, in SPUtils under the key
 * yongmode and then dismiss; iv_into first also opens YoungModeAct with 0.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.YoungModeAct;

import java.text.SimpleDateFormat;

import org.calmedex.common.BaseDialog;

public class YoungModeDialog extends BaseDialog implements View.OnClickListener {
    public YoungModeDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_young_mode);
        // With both flags off, every way out passes through onClick, so the date is recorded
        // whichever button closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_into).setOnClickListener(this);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_into) {
            YoungModeAct.start(getContext(), 0);
        }

        SPUtils.getInstance().put("yongmode", TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")));
        dismiss();
    }
}
