/*
 * Bottom-anchored dialog that pairs a ViewPager of contribution pages with a MagicIndicator tab
 * strip. Each page is built by a ContributionHelper from its position and the uid, rid and uName
 * passed in; the helper creates the view and then loads its data. The page count, 3 or 2 depending
 * on isShowAll, feeds both the pager adapter and the navigator adapter, so titles and pages stay
 * aligned. Tapping a title moves the pager, and ViewPagerHelper.bind keeps the indicator following
 * swipes.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.helper.ContributionHelper;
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

import org.calmedex.common.BaseDialog;

public class ContributionDialog extends BaseDialog {

    private String uid, rid, uName;
    /**
     * Titles are indexed by page position; with two pages only the first two entries are read.
     */
    private String[] strs = new  String[]{"日榜", "周榜", "总榜"};
    private ViewPager viewPager;
    private boolean isShowAll; //true3个，false2个

    public ContributionDialog(Context context, String uid, String rid, String uName, boolean isShowAll) {
        super(context, R.style.dialog_bottom_anim_style);
        this.uid = uid;
        this.rid = rid;
        this.uName = uName;
        this.isShowAll = isShowAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_live_contribution);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // One count drives both adapters and indexes strs, so it must stay at or below strs.length
        // (3).
        final int size = isShowAll ? 3 : 2;

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // An offscreen limit equal to the page count keeps every page alive once it is created, so
        // each helper is created and its data requested once rather than on every swipe back.
        viewPager.setOffscreenPageLimit(size);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new helper is built for each instantiated position; the position tells it
                // which of the titled lists it serves.
                ContributionHelper helper = new ContributionHelper(getContext(), uid, rid, uName, position, ContributionDialog.this);
                View v = helper.createView();
                // The view is attached before getData runs, and it is also returned as the page
                // key, which is why isViewFromObject compares by identity.
                container.addView(v);
                helper.getData();
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object given back here is the same view that instantiateItem returned, so it
                // can be removed directly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator);
        initMagicIndicator(indicator, size);

        // Binding happens after both adapters are installed, so page changes and scroll offsets
        // reach a navigator that already has its titles.
        ViewPagerHelper.bind(indicator, viewPager);

    }

    private void initMagicIndicator(MagicIndicator indicator, int size) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles take their own width instead of sharing the strip evenly,
        // and smooth scroll animates the strip to the selected title.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles use the grey normal color and the selected title is white.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(strs[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#B3B3B3"));
                simplePagerTitleView.setSelectedColor(0xFFFFFFFF);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each title moves the pager to its own
                        // page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp line rather than one sized to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's leading edge accelerates and its trailing edge decelerates, so it
                // stretches while moving between titles.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xFF03F0FF);
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
    }
}
