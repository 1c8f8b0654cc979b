/*
 * Shows a fixed-width note sheet near the bottom of the screen that closes from its own dismiss
 * button.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class TaskNoteDialog extends BaseDialog {
    public TaskNoteDialog(Context context) {
        super(context, R.style.dialog_d_bottom_anim_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_task_note);
        Window w = getWindow();
        // The window is 300dp wide and as tall as its content, with a light dim behind it. The
        // 50dp bottom padding on the decor view lifts it off the screen edge.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = SizeUtils.dp2px(300);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.3f;
        w.setAttributes(lp);
        w.getDecorView().setPadding(0, 0, 0, SizeUtils.dp2px(50));
        w.setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
