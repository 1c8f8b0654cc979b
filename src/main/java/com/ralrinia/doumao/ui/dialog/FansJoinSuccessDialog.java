/*
 * Alert-styled dialog that only inflates the dia_fans_join_success layout and has no listeners or
 * state of its own.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class FansJoinSuccessDialog extends BaseDialog {
    public FansJoinSuccessDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_fans_join_success);
    }
}
