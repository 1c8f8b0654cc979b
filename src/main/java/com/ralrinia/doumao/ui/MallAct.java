/*
 * Shows one store page chosen by the integer "type" extra: start puts the type into the intent,
 * the JIntent field reads it back, and init sets the action bar title and adds the matching
 * fragment into ll_content. getFragment and getTitleStr use the same mapping for 0–5, and any
 * other value gives the general mall page.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.BubbleFrag;
import com.ralrinia.doumao.ui.fragment.HeadPortraitFrag;
import com.ralrinia.doumao.ui.fragment.MallCarsFrag;
import com.ralrinia.doumao.ui.fragment.MallFrag;
import com.ralrinia.doumao.ui.fragment.MallNumFrag;
import com.ralrinia.doumao.ui.fragment.MallVipFrag;
import com.ralrinia.doumao.ui.fragment.StealthFrag;

import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/**
 * 商城
 */
public class MallAct extends BaseActivity {

    /**
     * Adds no launch flags, so each call pushes a new store screen.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MallAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @JIntent(value = "type")
    private int type;

    @Override
    public int getContentId() {
        return R.layout.act_mall;
    }

    @Override
    public void init() {
        setDStatus();
        ActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setTitle(getTitleStr());
        FragmentUtils.add(getSupportFragmentManager(),getFragment(),R.id.ll_content);
    }

    /**
     * Example: type 3 returns StealthFrag, and type 7 falls through to MallFrag.
     */
    private Fragment getFragment(){
        switch (type){
            case 0:
                return MallVipFrag.getInstance();
            case 1:
                return MallCarsFrag.getInstance();
            case 2:
                return MallNumFrag.getInstance();
            case 3:
                return StealthFrag.getInstance();
            case 4:
                return HeadPortraitFrag.getInstance();
            case 5:
                return BubbleFrag.getInstance();
            default:
                return MallFrag.getInstance();
        }
    }

    /**
     * Mirrors getFragment case by case, so type 3 gives "隐身卡" and an unknown type gives "商城".
     */
    private String getTitleStr(){
        switch (type){
            case 0:
                return "特权";
            case 1:
                return "座驾";
            case 2:
                return "靓号";
            case 3:
                return "隐身卡";
            case 4:
                return "头像框";
            case 5:
                return "气泡";
            default:
                return "商城";
        }
    }
}
