/*
 * Reuses the main screen's layout to show only the ranking fragment. It removes the bottom menu
 * and zeroes the content frame's bottom margin that made room for that menu. It then adds and
 * shows a RankFrag in the frame.
 */
package com.ralrinia.doumao.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.RankFrag;

import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.MenuLayout;

public class RankAct extends BaseActivity {
    public static void start() {
        ActivityUtils.startActivity(RankAct.class);
    }

    @Override public int getContentId() {
        return R.layout.activity_main;
    }

    @Override public void init() {
        setNDStatus();
        MenuLayout menu = findViewById(R.id.menu);
        ViewGroup parent = (ViewGroup) menu.getParent();
        // Detaching the menu from its parent takes it out of the view hierarchy. The frame's
        // bottom margin is then reset, since nothing occupies that space any more.
        parent.removeView(menu);

        FrameLayout fl = findViewById(R.id.fl_content);
        ConstraintLayout.LayoutParams flParam = (ConstraintLayout.LayoutParams) fl.getLayoutParams();
        flParam.bottomMargin = 0;
        fl.setLayoutParams(flParam);

        RankFrag rankFrag = RankFrag.getInstance();
        // The fragment is added to the content frame and then shown explicitly, so it is visible
        // even if the add leaves it hidden.
        FragmentUtils.add(getSupportFragmentManager(), rankFrag, R.id.fl_content);
        FragmentUtils.show(rankFrag);
    }
}
