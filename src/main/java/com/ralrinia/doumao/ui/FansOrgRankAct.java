/*
 * Shows a two-tab fan-team ranking, this week and last week, opened on the tab given by the type
 * extra. init builds the tab indicator first, then a ViewPager whose adapter inflates a list view
 * for each page and wraps it in a FansOrgRankFrag kept in frags. Each page object starts hidden
 * unless it is the requested tab. Selecting a page later calls setShow(true) on its object, so the
 * array links pager events to the page objects.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.FansOrgRankFrag;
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

public class FansOrgRankAct extends BaseActivity {
    @JFindView(R.id.viewPager)
    private ViewPager viewPager;
    @JIntent("type")
    private int type;

    /**
     * type is the index of the starting tab: 0 for this week and 1 for last week, as FansOrgAct
     * uses it.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FansOrgRankAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        setNDStatus();
        initMagicIndicator();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with no parent and then added by hand, because the pager needs the
                // returned object to be that view, as isViewFromObject checks.
                View v = LayoutInflater.from(FansOrgRankAct.this).inflate(R.layout.frag_recyclerview, null);
                container.addView(v);
                // The page object receives a one-based page number (1 or 2), its page view and the
                // activity's ll_content view.
                FansOrgRankFrag fansOrgRankFrag = new FansOrgRankFrag(position + 1, v, findViewById(R.id.ll_content));
                // Stored by position so that onPageSelected can reach the object for the page the
                // user lands on.
                frags[position] = fansOrgRankFrag;
                // Only the requested tab is shown when it is created; the other waits for
                // onPageSelected.
                fansOrgRankFrag.setShow(position == type);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });
        // Runs after the adapter is set, so there are pages to select. With two pages and the
        // pager's default offscreen limit of one, both pages are built at once.
        viewPager.setCurrentItem(type);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                frags[position].setShow(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(index == 0 ? "本周周榜" : "上周周榜");
                simplePagerTitleView.setNormalColor(Color.parseColor("#6D6D6D"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xFF6D66FF);
                return indicator;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Marks the starting tab on the indicator before binding, so the underline begins under
        // the tab given by type.
        magicIndicator.onPageSelected(type);
        commonNavigator.getAdapter().notifyDataSetChanged();
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Filled by instantiateItem. As a field initialiser it runs when the instance is built, so the
     * array exists before init.
     */
    private FansOrgRankFrag[] frags = new FansOrgRankFrag[2];

    @Override
    public int getContentId() {
        return R.layout.act_fans_org_rank;
    }
}
