/*
 * Shows an anchor's earnings and ranking lists as a swipeable pager of three AnchorListFrag pages
 * under a tab strip. The "index" extra chooses which group of list types the pages load: each page
 * asks AnchorListFrag for position+index*5, so index 0 gives types 0 to 2 and index 1 gives 5 to
 * 7. init must set the pager adapter before initMagicIndicator binds the tab strip to that pager.
 * When index is 0, the action bar also gets a button that opens AnchorGuardAct.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.coorchice.library.SuperTextView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.AnchorListFrag;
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

public class AnchorDataAct extends BaseActivity {
    /**
     * Carries the same "index" key that start writes into the intent. It sets the page-type offset
     * used in getItem and decides whether the guard button is added.
     */
    @JIntent("index")
    private int index;
    @JFindView(R.id.viewPager)
    private ViewPager viewPager;
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    /**
     * Tab titles. The array length also sets the page count for both the pager adapter and the tab
     * adapter, so adding a title adds a page.
     */
    private String[] strs={"收益明细","日榜","周榜"};

    /**
     * The type argument becomes the "index" extra. AnchorFamilyAct passes 0 from its earnings row
     * and 1 from its gift row.
     */
    public static void start(Context context,int type){
        Intent intent=new Intent(context,AnchorDataAct.class);
        intent.putExtra("index",type);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        ActionBar actionBar=(ActionBar)findViewById(R.id.action);
        actionBar.setTitle("主播家园");
        // Only the index 0 group gets the extra button: a rounded pill appended to the action
        // bar's right container with a 10dp right margin.
        if(index==0){
            SuperTextView textView=new SuperTextView(this);
            textView.setText("守护管理");
            textView.setTextColor(Color.WHITE);
            textView.setSolid(0xff0BC3FF);
            textView.setCorner(60);
            textView.setPadding(SizeUtils.dp2px(10),SizeUtils.dp2px(2),SizeUtils.dp2px(10),SizeUtils.dp2px(2));
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin=SizeUtils.dp2px(10);
            actionBar.getRightView().addView(textView,layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnchorGuardAct.start();
                }
            });
        }
        // A limit of 3 covers all three pages, so swiping between them keeps every fragment alive
        // rather than recreating it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // For example, index 1 and position 2 request getInstance(7).
                return AnchorListFrag.getInstance(position+index*5);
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
        // With adjust mode off, titles keep their own widths and the strip can scroll instead of
        // stretching the titles to fill the width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView =new ColorFlipPagerTitleView(context);
                commonPagerTitleView.setText(strs[index]);
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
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
                // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#0BC3FF"));
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Makes the navigator build its title and indicator views from the adapter that was just
        // set.
        commonNavigator.getAdapter().notifyDataSetChanged();
        // Links pager scrolling and page selection to the tab strip, so the indicator follows
        // swipes as well as taps.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.act_anchor_data;
    }
}
