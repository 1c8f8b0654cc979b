/*
 * Hosts the ranking screen: a ViewPager with three child pages (income, rich and family rankings)
 * under a top tab strip. Tapping a title switches the pager to that page, and ViewPagerHelper
 * moves the strip's highlight as the pager scrolls. init pushes the pager below the status bar and
 * the 40 dp title bar, and the back button closes the hosting activity.
 */
package com.ralrinia.doumao.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseFragment;

/**
 * desc 排行
 */
public class RankFrag extends BaseFragment {

    @JFindView(R.id.mi)
    private MagicIndicator indicator;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;

    public static RankFrag getInstance() {
        return new RankFrag();
    }

    @Override
    public void init() {
        super.init();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Margin is the 40 dp bar plus the status bar height. For example, a 24 dp status bar
        // gives a 64 dp offset, so the pager starts below both bars.
        params.topMargin = SizeUtils.dp2px(40) + StatusBarUtil.getStatusBarHeight(getContext());
        viewPager.setLayoutParams(params);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild pages or re-run their first load.
        viewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Position order must match the title order in initMagicIndicator (income, rich,
                // family). Any position above 1 yields the family page.
                switch (position) {
                    case 0:
                        return RankProfitFrag.getInstance();
                    case 1:
                        return RankRichFrag.getInstance();
                    default:
                        return RankFamilyFrag.getInstance();
                }
            }
        });
        initMagicIndicator();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(getText(index));
                simplePagerTitleView.setNormalColor(0xffffffff);
                simplePagerTitleView.setSelectedColor(0xff42baff);
                // Converts 45 px to sp, so the title's physical size follows the device density.
                simplePagerTitleView.setTextSize(SizeUtils.px2sp(45));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only changes the pager page. The highlight then follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            private String getText(int index) {
                switch (index) {
                    case 0:
                        return "收益榜";
                    case 1:
                        return "富豪榜";
                    default:
                        return "家族榜";
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a filled white pill behind the selected title, with 5 dp of padding above
                // and below the text.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.WHITE);
                indicator.setVerticalPadding(UIUtil.dip2px(getContext(), 5));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding must come after setNavigator so pager scroll and selection events reach the
        // strip.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.frag_rank;
    }

}
