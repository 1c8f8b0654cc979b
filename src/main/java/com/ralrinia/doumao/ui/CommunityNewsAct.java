/*
 * Shows a two-tab screen whose tabs and pages both come from strs. Each page is a
 * CommunityNewsFrag built with the tab position plus one. init() sets the pager adapter and then
 * calls initMagicIndicator(). That method builds a navigator with clickable titles and a line
 * indicator, then binds it to the pager so swipes and title clicks stay in sync.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.CommunityNewsFrag;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class CommunityNewsAct extends BaseActivity {
    public static void start() {
        ActivityUtils.startActivity(CommunityNewsAct.class);
    }

    @JFindView(R.id.action_bar)
    private ActionBar action_bar;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.indicator)
    private MagicIndicator magicIndicator;
    /**
     * The length of this array is the tab count for both the pager adapter and the navigator
     * adapter, so adding a title adds a page and a tab together.
     */
    private String[] strs = new String[]{
            "评论",
            "点赞"
    };

    @Override
    public int getContentId() {
        return R.layout.act_community_news;
    }

    @Override
    public void init() {
        super.init();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Tab positions are shifted to start at 1: position 0 ("评论") requests instance 1
                // and position 1 ("点赞") requests instance 2.
                return CommunityNewsFrag.getInstance(position + 1);
            }

            @Override
            public int getCount() {
                return strs.length;
            }
        });
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(strs[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalColor(0xFFA3A3A3);
                simplePagerTitleView.setSelectedColor(0xFF04BDF6);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title moves the pager to its own
                        // page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below, not at the width
                // of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xFF04BDF6);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding after the navigator is set lets pager scroll and selection events move the
        // indicator line and the title colors.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
