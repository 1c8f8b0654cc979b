/*
 * Shows a bottom numeric keypad that builds a whole number digit by digit and hands the shown text
 * to a listener on OK. One onClick handles every key: digits append to a StringBuilder and delete
 * removes the last character. After each key, the value is capped at 3344 before being written to
 * the input view.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.OnItemClickListener;

import org.calmedex.common.BaseDialog;
import org.calmedex.net.JSONUtils;

public class InputNumDialog extends BaseDialog implements View.OnClickListener {

    private TextView mInput;
    private View mOkButton;
    /**
     * Digits typed so far. It is created on the first key press and never reset by this class.
     */
    private StringBuilder sb;
    private OnItemClickListener<String> mOnItemClickListener;

    public InputNumDialog(Context context) {
        super(context, R.style.dialog_bottom_anim_style);
    }

    public void setOnItemClickListener(OnItemClickListener<String> clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_put_num);
        setMatch(Gravity.BOTTOM);

        findViewById(R.id.stv_0).setOnClickListener(this);
        findViewById(R.id.stv_1).setOnClickListener(this);
        findViewById(R.id.stv_2).setOnClickListener(this);
        findViewById(R.id.stv_3).setOnClickListener(this);
        findViewById(R.id.stv_4).setOnClickListener(this);
        findViewById(R.id.stv_5).setOnClickListener(this);
        findViewById(R.id.stv_6).setOnClickListener(this);
        findViewById(R.id.stv_7).setOnClickListener(this);
        findViewById(R.id.stv_8).setOnClickListener(this);
        findViewById(R.id.stv_9).setOnClickListener(this);
        findViewById(R.id.stv_del).setOnClickListener(this);
        mOkButton = findViewById(R.id.stv_ok);
        mOkButton.setOnClickListener(this);
        mInput = findViewById(R.id.input);
    }

    @Override
    public void onClick(View v) {
        // OK sends whatever the input view currently shows, even when nothing was typed, then
        // closes the dialog.
        if (v == mOkButton) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mInput.getText().toString());
            }
            dismiss();
            return;
        }
        if (sb == null) {
            sb = new StringBuilder();
        }
        if (sb.length() == 5) {
            if (v.getId() != R.id.stv_del) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.stv_0:
                // A zero is ignored while nothing has been typed, so the number never starts with
                // 0.
                if (sb.length() > 0) {
                    sb.append("0");
                }
                break;
            case R.id.stv_1:
                sb.append("1");
                break;
            case R.id.stv_2:
                sb.append("2");
                break;
            case R.id.stv_3:
                sb.append("3");
                break;
            case R.id.stv_4:
                sb.append("4");
                break;
            case R.id.stv_5:
                sb.append("5");
                break;
            case R.id.stv_6:
                sb.append("6");
                break;
            case R.id.stv_7:
                sb.append("7");
                break;
            case R.id.stv_8:
                sb.append("8");
                break;
            case R.id.stv_9:
                sb.append("9");
                break;
            case R.id.stv_del:
                if(sb.length() != 0){
                    sb.delete(sb.length() - 1,  sb.length());
                }
                break;
        }
        String s = sb.toString();
        // Any value above 3344 is replaced by 3344 in both the builder and the label. Typing 3, 3,
        // 4, 5 gives 3345, which becomes 3344; typing 5, 0, 0, 0 also ends at 3344.
        if (JSONUtils.toNumber(s) > 3344) {
            sb.replace(0, sb.length(), "3344");
            s = "3344";
        }
        mInput.setText(s);
    }
}
