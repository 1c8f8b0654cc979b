/*
 * Red-envelope dialog with two panels in one layout. Tapping the open button hides the cl_red
 * panel and shows the ll_result panel, while the dismiss icon closes the dialog. The two helpers
 * only toggle visibility, so the dialog holds no state of its own.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class GetRedDialog extends BaseDialog implements View.OnClickListener {
    public GetRedDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_get_red);
        // Both views share the same click handler, which branches on the view id.
        findViewById(R.id.tv_open).setOnClickListener(this::onClick);
        findViewById(R.id.iv_dismiss).setOnClickListener(this::onClick);
    }

        @Override
        public void onClick (View v){
            switch (v.getId()) {
                // Clicks from ids other than these two are ignored.
                case R.id.iv_dismiss:
                    dismiss();
                    break;
                case R.id.tv_open:
                    showResult();
                    break;
            }
        }

        private void showInfo () {
            findViewById(R.id.cl_red).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_result).setVisibility(View.GONE);
        }

        private void showResult () {
            findViewById(R.id.cl_red).setVisibility(View.GONE);
            findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        }
    }
