/*
 * Hosts the message center: a two-page pager holding system messages and private chats, with a
 * title strip kept in step with it. init sets the adapter, wires the back and mark-read buttons,
 * and then builds the indicator. The mark-read button clears the chat SDK's unread counts, tells
 * the server, and on a response refreshes the system message page and posts a user info change
 * event.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meiyou.jet.annotation.JFindView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.fragment.ChatListFrag;
import com.ralrinia.doumao.ui.fragment.SysMsgFrag;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * Describe:消息中心
 */
public class MsgActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgActivity.class));
    }

    @JFindView(R.id.indicator)
    private MagicIndicator indicator;

    @JFindView(R.id.viewpager)
    private              ViewPager    viewPager;
    /**
     * Set when the adapter creates page 0. It stays null until then, which is why setNoRead checks
     * it.
     */
    private  SysMsgFrag sysMsgFrag;

    @Override
    public void init() {
        setDStatus();
        initAction();
        // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
        // the fragment for that position. If page 0 is restored rather than created, sysMsgFrag
        // may stay unset.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        sysMsgFrag = SysMsgFrag.getInstance();
                        return sysMsgFrag;
                    default:
                        return ChatListFrag.getInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        initMagicIndicator();
    }

    private void initAction() {
        findViewById(R.id.stv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoRead();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setNoRead() {
        // Unread counts in the chat SDK are cleared locally before the server call, so they stay
        // cleared whatever the request returns.
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
        // On a response, refreshes the system message list if that page exists and posts
        // Event.UserInfoChange on the default EventBus.
        Api.post("api1_0_0/UserCenter/loseMessage", 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (sysMsgFrag != null) sysMsgFrag.updata();
                EventBus.getDefault().post(new Event.UserInfoChange());
            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width. The scroll pivot only matters
        // when the titles scroll.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Index 0 is the message tab and index 1 the chat tab. Both are 18sp, black when
                // idle, and switch to the selected color when chosen.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(index == 0 ? "消息" : "私聊");
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(0xff009eff);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.act_msg;
    }
}
