/*
 * Bottom sheet for choosing what kind of post to publish. The close icon only dismisses it. Each
 * of the two option rows first dismisses the sheet and then opens PushCommunityAct, passing 0 for
 * the text row or 1 for the video row.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.PushCommunityAct;

import org.calmedex.common.BaseDialog;

/**
 * 发表文章类型sel
 */
public class PushArticlesDialog extends BaseDialog {


    public PushArticlesDialog(Context context) {
        super(context, R.style.dialog_d_bottom_anim_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_push_article);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the next screen starts keeps the sheet from still being open
                // when the user comes back.
                dismiss();
                PushCommunityAct.start(0);
            }
        });
        findViewById(R.id.ll_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PushCommunityAct.start(1);
            }
        });
    }
}
