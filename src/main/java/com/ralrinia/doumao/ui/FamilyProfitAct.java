/*
 * Shows the family's rebate balance above a two-tab pager of rebate detail lists. init gives the
 * ViewPager an adapter that inflates each page from frag_recyclerview and hands it, with its
 * position, to FamilyProfitHelper. It then builds a two-title indicator bound to the same pager
 * and fetches the balance, which onResponseSuccess writes into tv_money. The pager adapter and the
 * navigator adapter both report 2 items, and title index i selects page i, so changing the tab
 * count means changing both.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.helper.FamilyProfitHelper;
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

import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class FamilyProfitAct extends BaseActivity {
    @JFindView(R.id.view_page)
    private ViewPager viewPager;

    public static void start() {
        ActivityUtils.startActivity(FamilyProfitAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_family_profit;
    }

    @Override
    public void init() {
        super.init();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view is added to the container before it is returned, as PagerAdapter
                // requires, and the view itself serves as the page's key object.
                View view = LayoutInflater.from(FamilyProfitAct.this).inflate(R.layout.frag_recyclerview, null);
                container.addView(view);
                // The helper receives the page's view and its position, 0 or 1; this activity
                // keeps no reference to it.
                new FamilyProfitHelper(view, position);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // An identity comparison works because instantiateItem returns the view itself as
                // the key object.
                return view == object;
            }
        });
        initMagicIndicator();
        Api.get("/api1_0_0/UserCenter/familyRebateMoney", 0, this);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleText = new ColorFlipPagerTitleView(context);
                // Index 0 is the game rebate detail tab and index 1 the withdrawal detail tab,
                // matching pager positions 0 and 1.
                titleText.setText(index == 0 ? "游戏返利明细" : "返利提现明细");
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleText.setNormalColor(Color.parseColor("#A3A3A3"));
                titleText.setSelectedColor(Color.parseColor("#373737"));
                // Tapping a title moves the pager; ViewPagerHelper.bind below carries swipes back
                // to the indicator.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleText;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30 dp width set below rather than at
                // the title's width. The start and end interpolators shape how the line's two ends
                // move during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#0BC3FF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject dataObj = (JSONObject) call.getData();
            // The balance is read as a string from data.familyRebateMoney.familyRebateMoney and
            // shown as given. On failure the server message is toasted and the text view keeps its
            // layout value.
            JSONObject familyObj = JSONUtils.getJJson(dataObj, "familyRebateMoney");
            TextView view = findViewById(R.id.tv_money);
            view.setText(JSONUtils.getJStr(familyObj, "familyRebateMoney"));
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }
}
