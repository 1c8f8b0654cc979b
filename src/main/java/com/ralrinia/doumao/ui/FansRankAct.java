/*
 * Shows a fan ranking for one user as tabs for day and week, plus an overall tab when isShowAll is
 * set. The pager and the indicator both take their page count from the same size value, computed
 * once in init, so titles and pages stay aligned. Each page is a ContributionHelper that builds
 * its own view and loads its data as soon as the pager creates it.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class FansRankAct extends BaseActivity{
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    /**
     * Titles are indexed by page position, so with two pages the last title is never used.
     */
    private String[] strs = {"日榜","周榜","总榜"};
    @JIntent("uId")
    private String uid;
    @JIntent("isShowAll")
    private boolean isShowAll;
    public static void start(Context context,String uid,boolean isShowAll){
        Intent intent = new Intent();
        intent.setClass(context,FansRankAct.class);
        intent.putExtra("uId",uid);
        intent.putExtra("isShowAll",isShowAll);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        actionBar.setTitle("粉丝排行榜");
        // Three pages with the overall list and two without it; for example, isShowAll false shows
        // only the day and week tabs.
        int size = isShowAll ? 3 : 2;
        // Keeping size pages off screen means no page is destroyed while the screen is open, so
        // each helper fetches its data only once.
        viewPager.setOffscreenPageLimit(size);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The helper gets the user id and the page position as its ranking kind; the other
                // arguments are left null.
                ContributionHelper helper = new ContributionHelper(FansRankAct.this,uid, null, null, position, null);
                View view = helper.createView();
                container.addView(view);
                // Data is requested only after the view has been attached to the pager.
                helper.getData();
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view drops the page; if the pager builds it again, a new helper is
                // made and the data is fetched again.
                container.removeView((View) object);
            }
        });
        initMagicIndicator(size);
    }

    private void initMagicIndicator(int size) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Without adjust mode, each title takes its own width instead of sharing the row evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(strs[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#23262A"));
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
                indicator.setColors(Color.parseColor("#F94F60"));
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Binding keeps the tab highlight and underline in step with swipes, while tab clicks move
        // the pager directly.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.act_wallet_list;
    }
}
