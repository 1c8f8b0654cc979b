/*
 * Shows the anchor's bottom menu with beauty, task, game and bgm rows. A click on any row goes
 * through onClick(), which passes the clicked view's id to the AnchorActionListener and then
 * closes the menu.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.AnchorActionListener;

import org.calmedex.common.BaseDialog;

/**
 * 直播功能提示框
 */
public class AnchorFunDialog extends BaseDialog implements View.OnClickListener {

    private boolean isShowRed;

    public AnchorFunDialog(Context context, boolean isShowRed) {
        super(context, R.style.dialog_bottom_anim_style);
        this.isShowRed = isShowRed;
    }

    private AnchorActionListener actionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_fun);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_beauty).setOnClickListener(this);
        findViewById(R.id.ll_task).setOnClickListener(this);
        findViewById(R.id.ll_game).setOnClickListener(this);
        findViewById(R.id.ll_bgm).setOnClickListener(this);
        // isShowRed is fixed at construction and decides whether the task row's red marker is
        // shown.
        findViewById(R.id.tv_task_red).setVisibility(isShowRed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The listener tells rows apart by view id; without a listener a tap only closes the menu.
        if (actionListener != null)
            actionListener.action(view.getId());
        dismiss();
    }

    public AnchorFunDialog setActionListener(AnchorActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }
}
