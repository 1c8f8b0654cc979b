/*
 * A confirmation dialog that shows a blessing text with its diamond cost and runs the caller's
 * BlessBuy callback when the user confirms.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

public class BlessBugDialog extends BaseDialog {
    private String money;
    private String content;
    private int type;

    public BlessBugDialog(Context context, int type, String money, String content) {
        super(context, R.style.alert_dialog);
        this.money = money;
        this.content = content;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_bless_buy);

        View cl_content = findViewById(R.id.cl_content);
        TextView tv_title = findViewById(R.id.tv_title);
        // Type 1 swaps in a different background; any other type keeps the layout's default.
        if (type == 1)
            cl_content.setBackgroundResource(R.drawable.rybjg);
        tv_title.setText(content);

        TextView tv_money = findViewById(R.id.tv_money);
        // The money string is inserted exactly as given, so "20" appears as 20 in the cost prompt.
        tv_money.setText(String.format("发送弹幕需花费%s钻,确定发送?", money));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; buy runs before dismiss, so the caller acts before the
                // dialog closes, and confirming always dismisses.
                if (blessBuy!=null)
                    blessBuy.buy();
                dismiss();
            }
        });
    }

    /**
     * Returns this so the setter can be chained before show(); it must be set before the user
     * presses OK to have any effect.
     */
    public BlessBugDialog setBlessBuy(BlessBuy blessBuy) {
        this.blessBuy = blessBuy;
        return this;
    }

    private BlessBuy blessBuy;

    public interface BlessBuy {
        void buy();
    }
}
