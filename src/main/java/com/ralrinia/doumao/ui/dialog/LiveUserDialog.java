/*
 * Shows a bottom dialog whose three-page ViewPager is driven by a tab strip bound to it. Each
 * page's view comes from a LiveUserHelper built with the page index. Every helper gets the room
 * identifiers from the constructor, the shared openNoble view and the dialog itself. The strs
 * array sets both the tab titles and the page count. After a page change, openNoble is visible
 * only while page 0 is selected.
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
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.helper.LiveUserHelper;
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

public class LiveUserDialog extends BaseDialog {

    private View openNoble;
    private ViewPager viewPager;
    /**
     * Used as both the pager count and the navigator count, so adding a title adds a page; each
     * title's index is the position handed to that page's helper.
     */
    private String[] strs = new String[]{"贵族席位", "在线用户", "管理员",};
    private String uid, liveUid, liveUame, roomId;

    /**
     * Arguments arrive as uid, roomId, liveUid, liveUame, which is not the field order, so callers
     * must pass roomId second.
     */
    public LiveUserDialog(Context context, String uid, String roomId, String liveUid, String liveUame) {
        super(context, R.style.dialog_bottom_anim_style);
        this.uid = uid;
        this.liveUid = liveUid;
        this.liveUame = liveUame;
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_live_contribution);
        setMatch(Gravity.BOTTOM);
        openNoble = findViewById(R.id.noble_view);
        // Pins openNoble to its parent's bottom edge; the cast requires openNoble to sit directly
        // in a ConstraintLayout, or it throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) openNoble.getLayoutParams();
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        openNoble.setLayoutParams(layoutParams);
        viewPager = findViewById(R.id.viewPager);
        // With three pages and a limit of 3, all pages are created up front and kept, so each
        // helper is built and fetches its data once while the pager lives.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is added to the container before getData runs, and the view itself is
                // returned as the page key, which isViewFromObject relies on.
                LiveUserHelper helper= new LiveUserHelper(getContext(), liveUid, roomId, liveUame, position, LiveUserDialog.this);
                View view = helper.createView();
                helper.setOpenNoble(openNoble);
                container.addView(view);
                helper.getData();
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator);
        initMagicIndicator(indicator);
        // Forwards pager scroll and selection to the indicator so the tab highlight follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows openNoble and gives the pager a 60dp bottom margin so the anchored
                // view sits below the pages; other pages hide it and drop the margin. The cast
                // assumes the pager's parent is a LinearLayout.
                openNoble.setVisibility(position==0?View.VISIBLE:View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.bottomMargin = position==0?SizeUtils.dp2px(60):0;
                viewPager.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initMagicIndicator(MagicIndicator indicator) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, tabs keep their own widths instead of splitting the strip evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return strs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles use grey when unselected and white when selected, and a tap jumps the
                // pager to the same index.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(strs[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#B3B3B3"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY fixes the underline at 30dp regardless of title width, with 4dp
                // height and 3dp corner radius; the two interpolators move the line's ends at
                // different rates during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 30.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xFF03F0FF);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }
}
