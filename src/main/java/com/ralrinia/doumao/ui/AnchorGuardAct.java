/*
 * Guard management screen with two tabs, 守护 and 管理. Each tab is an AnchorGuardManagerFrag in a
 * pager, switched by a tab strip whose line indicator follows the current page. init gives the
 * pager its adapter before initMagicIndicator binds the strip to it. The screen reuses the
 * act_wallet_list layout for its action bar, pager and indicator.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.AnchorGuardManagerFrag;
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

public class AnchorGuardAct extends BaseActivity {
    @JFindView(R.id.action_bar)
    private ActionBar action_bar;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    /**
     * Tab titles; the array length sets the page count of both the pager adapter and the tab
     * adapter.
     */
    private String[] strs={"守护","管理"};

    /**
     * Opened from the guard button that AnchorDataAct adds for its index 0 group.
     */
    public static void start(){
        ActivityUtils.startActivity(AnchorGuardAct.class);
    }

    @Override
    public void init() {
        super.init();
        // The cast requires the indicator's parent in act_wallet_list to be a LinearLayout;
        // otherwise init throws ClassCastException. The strip is then fixed at 150 by 40dp.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)indicator.getLayoutParams();
        layoutParams.width=SizeUtils.dp2px(150);
        layoutParams.height=SizeUtils.dp2px(40);
        indicator.setLayoutParams(layoutParams);
        action_bar.setTitle("守护管理");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page positions are shifted by one, so the fragments receive 1 for 守护 and 2 for
                // 管理.
                return AnchorGuardManagerFrag.getInstance(position+1);
            }

            @Override
            public int getCount() {
                return strs.length;
            }
        });
        initMagicIndicator();
    }

    private void  initMagicIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the fixed 150dp width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView =new ColorFlipPagerTitleView(context);
                commonPagerTitleView.setText(strs[index]);
                commonPagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#23262A"));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The line is a fixed 30dp wide, 4dp high with 3dp rounding, in the same blue as
                // the AnchorDataAct indicator.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(0xff0BC3FF);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding makes the indicator track swipes and page changes, not just taps on titles.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.act_wallet_list;
    }
}
