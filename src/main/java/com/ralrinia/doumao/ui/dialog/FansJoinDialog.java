/*
 * Confirmation dialog that shows the given cost followed by 猫粮 in its title. Tapping tv_quit calls
 * the registered JoinListener's join and then dismisses. tv_dismiss only closes the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class FansJoinDialog extends BaseDialog implements View.OnClickListener {
    private String cost;
    /**
     * Holds the JoinListener despite its name. It may be null, in which case confirming only
     * closes the dialog.
     */
    JoinListener quitListener;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public FansJoinDialog setJoinListener(JoinListener quitListener) {
        this.quitListener = quitListener;
        return this;
    }

    public FansJoinDialog(Context context, String cost) {
        super(context, R.style.alert_dialog);
        this.cost=cost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_fans_join);
        findViewById(R.id.tv_dismiss).setOnClickListener(this::onClick);
        findViewById(R.id.tv_quit).setOnClickListener(this::onClick);
        ((TextView)findViewById(R.id.tv_title)).setText(String.format("%s猫粮",cost));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dismiss: {
                dismiss();
                break;
            }
            case R.id.tv_quit: {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (quitListener != null)
                    quitListener.join();
                dismiss();
                break;
            }
        }
    }

    public interface JoinListener {
        void join();
    }

}
