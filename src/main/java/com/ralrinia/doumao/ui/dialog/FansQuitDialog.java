/*
 * Confirmation dialog for leaving a fan team. The cancel button only closes it. The quit button
 * calls the registered QuitListener, if there is one, and then closes. setQuitListener returns the
 * dialog so the caller can chain it before show().
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class FansQuitDialog extends BaseDialog implements View.OnClickListener {
    QuitListener quitListener;

    public FansQuitDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_fans_quit);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dismiss:
                dismiss();
                break;
            case R.id.tv_quit:
                // The listener runs before the dismiss, so a caller such as FansOrgDialog starts
                // its leave request while this dialog is closing.
                if (quitListener != null) quitListener.quit();
                dismiss();
                break;
        }
    }

    public FansQuitDialog setQuitListener(QuitListener quitListener) {
        this.quitListener = quitListener;
        return this;
    }

    public interface QuitListener {
        void quit();
    }
}
