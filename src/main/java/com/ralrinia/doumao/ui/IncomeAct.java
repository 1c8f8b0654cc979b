/*
 * Shows a two-tab pager of IncomeFrag pages with a MagicIndicator strip above it that has titles
 * but no indicator line, both sized from strs. init installs the page adapter, hides the layout's
 * cancel view and makes the back icon close the screen. It then builds the tab strip and binds it
 * to the pager so taps and swipes stay in step.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.IncomeFrag;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class IncomeAct extends BaseActivity {

    @JFindView(R.id.action_bar)
    private ActionBar action_bar;
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Tab titles; the array's length sets both the page count and the tab count.
     */
    private String[] strs = {"注册", "充值"};

    public static void start() {
        ActivityUtils.startActivity(IncomeAct.class);
    }

    /**
     * Runs the base setup first, then wires the pager, the header views and finally the tab strip.
     */
    @Override
    public void init() {
        super.init();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment numbers its pages from 1, so position 0 asks for
                // IncomeFrag.getInstance(1) and position 1 asks for getInstance(2).
                return IncomeFrag.getInstance(position +1);
            }

            @Override
            public int getCount() {
                return strs.length;
            }
        });
        // INVISIBLE hides the cancel view but keeps its space in the layout; this lookup and the
        // next expect the layout to contain stv_cancel and iv_back, otherwise findViewById returns
        // null and the call throws.
        findViewById(R.id.stv_cancel).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity and returns to whichever screen started it.
                finish();
            }
        });
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly over the full width.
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
                // Opaque ARGB colors: the first is used for unselected titles and the second for
                // the current page's title.
                simplePagerTitleView.setNormalColor(0xff373737);
                simplePagerTitleView.setSelectedColor(0xff009eff);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Tapping a title moves the pager to the page at the same index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, so the title colors are the only mark of
                // the current tab.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the strip so the title colors
        // follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }


    /**
     * Layout resource for this screen; it is expected to hold every id looked up above.
     */
    @Override
    public int getContentId() {
        return R.layout.act_msg;
    }
}
