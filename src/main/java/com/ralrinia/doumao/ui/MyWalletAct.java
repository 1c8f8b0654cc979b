/*
 * Shows the user's two balances from the cached base info and routes taps to the wallet detail
 * screens. On each resume it compares the last shown strings with the latest values and passes
 * only a changed value to its animated number view, so coming back to the screen does not replay
 * the animation when nothing changed. Taps are dispatched by view id: four list entries open the
 * same list screen with indexes 0 to 3, and the others open their own screens.
 */
package com.ralrinia.doumao.ui;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.widgets.NumberAnimTextView;

import org.calmedex.ui.BaseActivity;

public class MyWalletAct extends BaseActivity {

    @JFindView(R.id.tv_money)
    private NumberAnimTextView tv_money;
    @JFindView(R.id.tv_zs_num)
    private NumberAnimTextView tv_zs_num;

    public static void start() {
        ActivityUtils.startActivity(MyWalletAct.class);
    }

    /**
     * Both start empty, so the first resume differs from any non-empty value and sets both views;
     * a value that is still empty leaves its view untouched.
     */
    private String money = "";
    private String diamond = "";

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();

        // StringUtils.equals handles nulls, so a null value from the base info differs from the
        // empty start and is passed on as is.
        if (!StringUtils.equals(money, baseInfo.getUserMoney())) {
            money = baseInfo.getUserMoney();
            tv_money.setNumberString(money);
        }

        if (!StringUtils.equals(diamond, baseInfo.getUserDiamond())) {
            diamond = baseInfo.getUserDiamond();

            tv_zs_num.setNumberString(diamond);
        }

    }

    @Override
    public int getContentId() {
        return R.layout.act_my_wallet;
    }

    @JOnClick(all = {R.id.iv_ml, R.id.iv_zs, R.id.ll_cz, R.id.ll_sl, R.id.ll_shl, R.id.ll_qt, R.id.ll_zs})
    private void click(View v) {
        if (v.getId() == R.id.iv_ml) {
            WalletAct.start();
        } else if (v.getId() == R.id.iv_zs) {
            DiamondAct.start();
        } else if (v.getId() == R.id.ll_cz) {
            WalletListAct.start(0);
        } else if (v.getId() == R.id.ll_sl) {
            WalletListAct.start(1);
        } else if (v.getId() == R.id.ll_shl) {
            WalletListAct.start(2);
        } else if (v.getId() == R.id.ll_qt) {
            WalletListAct.start(3);
        } else if (v.getId() == R.id.ll_zs) {
            DiamondListAct.start();
        }
    }
}
