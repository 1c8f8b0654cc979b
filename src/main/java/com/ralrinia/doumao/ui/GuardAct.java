/*
 * Shows a two-tab screen: a ViewPager of GuardManagerFrag pages with a MagicIndicator tab strip
 * above it, both sized from the same strs title array. init sets the action bar title, installs
 * the page adapter and then builds the tab strip. ViewPagerHelper ties the strip to the pager, so
 * swipes move the tab highlight and tapping a title changes the page. Other code opens the screen
 * through start.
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
import com.ralrinia.doumao.ui.fragment.GuardManagerFrag;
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

public class GuardAct extends BaseActivity{

    /**
     * Each annotated field names the layout id its view is looked up by; init and
     * initMagicIndicator use these views directly.
     */
    @JFindView(R.id.action_bar)
    private ActionBar action_bar;
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Tab titles; both adapters take their count from this array's length, so adding a title adds
     * a page and a tab together.
     */
    private String[] strs = {"守护", "管理"};

    /**
     * Opens this screen through ActivityUtils without any extras.
     */
    public static void start() {
        ActivityUtils.startActivity(GuardAct.class);
    }

    /**
     * Runs the base setup first, then sets the title, fills the pager and finally builds the tab
     * strip for it.
     */
    @Override
    public void init() {
        super.init();
        action_bar.setTitle("守护管理");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment numbers its pages from 1, so position 0 asks for
                // GuardManagerFrag.getInstance(1) and position 1 asks for getInstance(2).
                return GuardManagerFrag.getInstance(position +1);
            }

            @Override
            public int getCount() {
                return strs.length;
            }
        });
        initMagicIndicator();
    }

    /**
     * Builds the tab strip with one colored title per entry of strs and a rounded line under the
     * selected one, then binds it to viewPager so page scrolls drive it.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the full width instead of letting them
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
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // Opaque ARGB colors: the normal color is used for unselected titles and the
                // selected color for the current page's title.
                simplePagerTitleView.setNormalColor(0xffa3a3a3);
                simplePagerTitleView.setSelectedColor(0xff1c1c1c);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 30dp width set below rather than
                // matching the title width; every size is converted from dp to pixels for this
                // context.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's two edges move on different curves, accelerating and decelerating
                // with factor 2, so the line stretches and then shrinks as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xff04bdf6);
                return indicator;
            }
        });
        // bind forwards the pager's scroll and selection events to the indicator so the line and
        // colors follow swipes.
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }


    /**
     * Layout resource for this screen; the annotated fields expect it to contain the action_bar,
     * indicator and viewpager ids.
     */
    @Override
    public int getContentId() {
        return R.layout.act_wallet_list;
    }
}
