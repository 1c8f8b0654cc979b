/*
 * Hosts one teen-mode screen chosen by an integer type. start() puts the type into the launching
 * intent under the key "type", and the type field reads it back through the matching @JIntent key.
 * init() removes the layout's menu bar and fills fl_content with the fragment for that type.
 * onKeyDown() gives type 2 a press-back-twice-to-exit behaviour.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.YoungOpenFrag;
import com.ralrinia.doumao.ui.fragment.YoungOpenedFrag;
import com.ralrinia.doumao.ui.fragment.YoungQuitFrag;
import com.ralrinia.doumao.ui.fragment.YoungSetPsdFrag;

import org.calmedex.ui.BaseActivity;
import org.calmedex.ui.BaseFragment;

/**
 * 打开/设置青少年模式界面
 */
public class YoungModeAct extends BaseActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_main;
    }

    public static void start(Context act, int type) {
        Intent intent = new Intent(act, YoungModeAct.class);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }

    /**
     * 进入类型,0打开，1设置（忘记）密码，2内容区，3退出
     */
    @JIntent("type")
    private int type;

    @Override
    public void init() {
        super.init();
        // The shared activity_main layout carries a menu bar; removing it and zeroing the
        // content's bottom margin lets the fragment fill the screen, and the cast requires
        // fl_content to sit in a ConstraintLayout.
        View menu = findViewById(R.id.menu);
        ((ViewGroup) menu.getParent()).removeView(menu);
        View content = findViewById(R.id.fl_content);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) content.getLayoutParams();
        lp.bottomMargin = 0;
        content.setLayoutParams(lp);
        BaseFragment fragment = null;
        switch (type) {
            case 0://open
                fragment = YoungOpenFrag.getInstance();
                break;
            case 1://setting
                fragment = YoungSetPsdFrag.getInstance();
                break;
            case 2://content
                fragment = YoungOpenedFrag.getInstance();
                break;
            case 3://quit
                fragment = YoungQuitFrag.getInstance();
                break;
        }
        // A type outside 0–3 leaves fragment null, so the screen stays empty.
        if (fragment != null)
            FragmentUtils.add(getSupportFragmentManager(),fragment,R.id.fl_content);
    }


    private long lastTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the content screen (type 2) intercepts key code 4, the back key. A press more than
        // 1000 ms after the last one shows a toast and is consumed, while a second press within
        // 1000 ms exits. Example: presses at 5000 and 5600 ms give a toast, then an exit, because
        // 600 is not over 1000.
        if (2 == type)
            if (4 == event.getKeyCode()) {// 这是按下的是返回键
                if (TimeUtils.getNowMills() - lastTime > 1000) {
                    lastTime = TimeUtils.getNowMills();
                    ToastUtils.showShort("再按一次退出应用！");
                    return true;
                }
                App.getInstance().exit();
                finish();
            }
        return super.onKeyDown(keyCode, event);
    }
}
