/*
 * A confirmation dialog for spending diamonds on a diamond-shop gift, which makes no request
 * itself. onCreate sizes the window to its content, centres it with a 0.8 dim, and then fills the
 * diamond balance from SharedPreferences and the gift details from the Diamond object. Tapping buy
 * runs the BuyListener the caller set, and any handled click then closes the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.DiamondAct;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class BuyDiamondDialog extends BaseDialog implements View.OnClickListener {
    private DiamondAct.Diamond data;
    private BuyListener buyListener;

    public BuyDiamondDialog(Context context, DiamondAct.Diamond data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_buy_diamond);
        // Window attributes are set after setContentView. Wrap-content in both directions and zero
        // decor padding make the dialog exactly as large as its layout.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        win.setAttributes(lp);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.CENTER);

        // The balance is read from the default SPUtils store under the key "diamondconut" when the
        // dialog is created. The colour applies to the most recently appended text, which is the
        // balance value.
        SpanUtils.with(((TextView) findViewById(R.id.tv_money)))
                .append("我的钻石:")
                .append(SPUtils.getInstance().getString("diamondconut"))
                .setForegroundColor(0xff00BEFF)
                .create();
        ImgUtils.Glide(((ImageView) findViewById(R.id.iv_pic)),data.getGoodImg());
        ((TextView) findViewById(R.id.tv_count)).setText(String.format("%sX%s%s",data.getGoodName(),data.getGoodsCount(),data.getGoodsUnit()));
        SpanUtils.with(((TextView) findViewById(R.id.tv_tip)))
                .append("消耗")
                .append(data.getGoodDiamond())
                .setForegroundColor(0xffFF8427)
                .append("购买钻石商城专属礼物")
                .create();

        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.iv_dismiss).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // With no listener set, tapping buy only closes the dialog.
                if (buyListener != null)
                    buyListener.buy();
                break;
        }
        // Runs for every handled click, so both buy and close end the dialog; the listener is
        // called before the dismiss.
        dismiss();
    }

    /**
     * Carries out the purchase for the caller; the dialog only confirms it.
     */
    public interface BuyListener {
        void buy();
    }


    /**
     * Returns this so the setter can be chained before show().
     */
    public BuyDiamondDialog setBuyListener(BuyListener listener) {
        buyListener = listener;
        return this;
    }
}
