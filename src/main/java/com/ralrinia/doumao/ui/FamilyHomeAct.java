/*
 * Entry screen with two image buttons: one opens FamilyListAct, the other starts ApplyFamilyAct
 * with a null id. It closes itself whenever an Event.FamilyState is delivered.
 */
package com.ralrinia.doumao.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

import org.greenrobot.eventbus.Subscribe;
import org.calmedex.ui.BaseActivity;

public class FamilyHomeAct extends BaseActivity {

    public static void start() {
        ActivityUtils.startActivity(FamilyHomeAct.class);
    }

    @JOnClick(R.id.iv_apply)
    private void apply(View view) {
        FamilyListAct.start();
    }

    @JOnClick(R.id.iv_create)
    private void create(View view) {
        ApplyFamilyAct.start(this, null);
    }

    @Subscribe
    public void onEvent(Event.FamilyState e) {
        finish();
    }

    @Override
    public int getContentId() {
        return R.layout.act_family_home;
    }

    @Override
    public void init() {
        setDStatus();
        ImageView view = findViewById(R.id.iv_create);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The create button's bottom margin is 200/1434 of the screen height, so a screen 2868 px
        // tall gives 400 px.
        params.bottomMargin = (int) (getScreenHeight() * 200f / 1434);
        view.setLayoutParams(params);
    }

    private int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
