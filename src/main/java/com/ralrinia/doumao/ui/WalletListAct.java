/*
 * Shows a four-tab transaction history: a ViewPager holds one WalletDeatilFrag per title, and a
 * MagicIndicator strip drives it and follows it. start(type) passes a 0-based tab position in the
 * "type" extra, and init builds the pager adapter, then the indicator, then jumps to that tab.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.WalletDeatilFrag;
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

public class WalletListAct extends BaseActivity {
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JIntent("type")
    private int type;
    /**
     * Tab titles; their count sets the page count of both the pager and the indicator, so adding a
     * title adds a page.
     */
    private String[] strs;

    {
        strs = new String[]{"充值", "送礼", "收礼", "其他"};
    }

    public static void start(int type) {
        // Uses the top activity as the Intent's context, so callers need no context of their own.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), WalletListAct.class);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(intent);
    }

    public static void start() {
        // Opens the first tab, 充值.
        start(0);
    }

    @Override
    public void init() {
        super.init();
        // A limit of 4 covers the three other pages, so every fragment stays alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Fragments are numbered from 1: page 0 gets getInstance(1) and page 3 gets
                // getInstance(4).
                return WalletDeatilFrag.getInstance(position + 1);
            }

            @Override
            public int getCount() {
                return strs.length;
            }
        });
        initMagicIndicator();
        // Jumps only after the indicator is bound, so the strip starts on the same tab; for type 2
        // that is 收礼, backed by getInstance(3).
        viewPager.setCurrentItem(type);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the strip's width.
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
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#23262A"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the bind below carries the pager's
                        // scrolling back to the strip.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 30dp width set below instead of
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#0BC3FF"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.act_wallet_list;
    }
}
