/*
 * Hosts a tab pager of follow-relationship lists for the user whose id comes in as "uId", opening
 * on the tab chosen by "type". init builds three tabs, or four when uId is the signed-in user's
 * own id, sizes the tab strip to fit them and binds a MagicIndicator title bar to the ViewPager.
 * The action bar's right slot carries a red-dot view that opens ApplyFriendAct. That view is
 * visible only on the first tab; it starts from a cached count and is refreshed from the server in
 * every onResume.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.fragment.FansAndFocusFrag;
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
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class FansAndFocusAct extends BaseActivity {

    @JFindView(R.id.action_bar)
    private ActionBar action_bar;
    /**
     * Starting tab offset: the pager opens on page type + 1, so -1 opens the first tab, and only
     * -1 shows the right-hand button at launch.
     */
    @JIntent("type")
    private int type;
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    /**
     * Red dot inside the right-side view, shown when the pending friend request count is above
     * zero.
     */
    private View redView;
    @JIntent("uId")
    private String uId;
    /**
     * Tab titles by page index. The indicator reads only the first pageCount entries, so with
     * three tabs the last title is unused.
     */
    private String[] strs = {"好友", "关注", "粉丝", "拉黑"};

    public static void start(Context context, int type, String uId) {
        Intent intent = new Intent(context, FansAndFocusAct.class);
        intent.putExtra("type", type);
        intent.putExtra("uId", uId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        action_bar.setTitle("关注粉丝");
        View view = LayoutInflater.from(this).inflate(R.layout.view_apply_red, null);
        redView = view.findViewById(R.id.tv_red);
        // Uses the count cached under "ApplyFriendNum" so the dot has a state before the server
        // count arrives in getRedNum.
        if (SPUtils.getInstance().getInt("ApplyFriendNum", 0) > 0) {
            redView.setVisibility(View.VISIBLE);
        } else {
            redView.setVisibility(View.GONE);
        }
        action_bar.getRightView().addView(view);
        action_bar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyFriendAct.start();
            }
        });
        action_bar.getRightView().setVisibility(type == -1 ? View.VISIBLE : View.GONE);
        // A limit of 4 keeps every page alive while swiping, up to the four possible tabs.
        viewPager.setOffscreenPageLimit(4);
        // the blacklist tab is only shown on the user's own list
        int pageCount = 3;
        if (uId.equals(UserInfo.getBaseInfo().getUserId())) {
            pageCount = 4;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // Gives each tab 75dp, so four tabs make the strip 300dp wide; in adjust mode the titles
        // share this width evenly.
        lp.width = SizeUtils.dp2px(75) * pageCount;
        indicator.setLayoutParams(lp);
        // pageCount is reassigned above, so a final copy is needed for the anonymous adapters to
        // capture it.
        final int size = pageCount;
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page index is passed to the fragment as its list kind, so the tab order here
                // must line up with strs.
                return FansAndFocusFrag.getInstance(position, uId);
            }

            @Override
            public int getCount() {
                return size;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator(size);
        // The page is selected before the listener is registered, so onPageSelected is not called
        // for this first jump and the right view keeps the visibility set from type above.
        viewPager.setCurrentItem(type + 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the request button tied to the first tab whenever the user swipes or taps
                // a title.
                action_bar.getRightView().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after handling requests in
        // ApplyFriendAct, so the dot reflects the current count.
        getRedNum();
    }

    private void getRedNum() {
        Api.post("api1_0_0/UserCenter/getFriendApplyCount", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject obj = (JSONObject) call.getData();
                    JSONObject jNum = JSONUtils.getJJson(obj, "getFriendApplyCount");
                    int applyFriendNum = JSONUtils.getJNum(jNum, "friendApplyCount");
                    // Only a successful response changes the dot; on failure the earlier state
                    // stays. The cached "ApplyFriendNum" value is not updated here.
                    redView.setVisibility(applyFriendNum > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void initMagicIndicator(int size) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // index ranges from 0 to size-1, at most 3, so it stays within the four titles.
                simplePagerTitleView.setText(strs[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#A3A3A3"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#373737"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager, and the bound indicator then follows
                        // it.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width set below rather than
                // at the title width.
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
        // Links pager scroll and selection events to the indicator, so the underline and the title
        // colors track swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getContentId() {
        return R.layout.act_wallet_list;
    }
}
