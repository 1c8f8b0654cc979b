/*
 * Shows a bottom dialog with two tabbed pages of hourly rankings and one shared countdown label.
 * The pager adapter builds each page as an HourRankHelper, which fetches its own list and reports
 * the server's remaining seconds back through hourRankTime. That call restarts a one-second
 * Handler tick that redraws tv_time as mm:ss. Once the count passes zero, the tick makes every
 * helper fetch again, and their replies restart the count. Anchor changes arriving through onEvent
 * are passed on to the helpers.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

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

public class HourRankDialog extends BaseDialog implements HourRankHelper.HourRankTimeListener {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * One slot per pager page, indexed by position. Its length, the pager count and the navigator
     * count are all 2 and must stay equal, or instantiateItem indexes past the array.
     */
    private HourRankHelper[] rankHelpers = new HourRankHelper[2];

    private String userId;
    private TextView tv_time;
    /**
     * Seconds left in the current countdown. It is set by hourRankTime and decremented once per
     * tick.
     */
    private int time;
    private Handler handler;

    public HourRankDialog(Context context, String userId) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.userId = userId;

        // Built with no Looper argument, so it binds to the thread running the constructor.
        // Message 1 is the only one handled, and each one is a single countdown tick.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The count is decremented before drawing. With a countdown of 3 the label
                    // reads 00:02, 00:01, 00:00; on the fourth tick time is -1, getTime clamps the
                    // label to 00:00 and the helpers refetch.
                    time--;
                    tv_time.setText(getTime(time));
                    if (time < 0) {
                        // No further tick is queued on this branch. The count resumes only when a
                        // helper's reply calls hourRankTime again, so a failed refetch leaves the
                        // label at 00:00.
                        for (int i = 0; i < rankHelpers.length; i++) {
                            HourRankHelper rankHelper = rankHelpers[i];
                            rankHelper.getData();
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_hour_rank);
        setMatch(Gravity.BOTTOM);

        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
        tv_time = findViewById(R.id.tv_time);

        initMagicIndicator();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View inflate = LayoutInflater.from(getContext())
                        .inflate(R.layout.view_hour_rank, null);
                container.addView(inflate);
                // The position doubles as the helper's type, so the two pages request different
                // rankings. Each helper starts its first fetch inside its constructor.
                rankHelpers[position] = new HourRankHelper(inflate, position, userId);
                // The listener is attached after construction, so the first fetch reports its
                // countdown only if its reply arrives after this line runs.
                rankHelpers[position].setHourRankTimeListener(HourRankDialog.this);
                return inflate;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

             @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.setCurrentItem(1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown; a fetch answered after closing starts no new one (hourRankTime).
        handler.removeMessages(1);
    }

    /**
     * Each helper calls this after a successful fetch. Clearing pending ticks first keeps a single
     * tick chain even when both pages answer, so the latest reply sets the count.
     */
    @Override
    public void hourRankTime(int time) {
        handler.removeMessages(1);
        if (!isShowing()) return;
        this.time = time;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Formats seconds as zero-padded minutes and seconds. For example, 125 gives "02:05" and 6000
     * gives "100:00"; negative values show "00:00".
     */
    private String getTime(int time) {
        if (time < 0) {
            time = 0;
        }
        int m = time / 60;
        int s = time % 60;
        return String.format("%s:%s", m < 10 ? "0" + m : String.valueOf(m), s < 10 ? "0" + s : String.valueOf(s));
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(index == 0 ? "上小时榜" : "本小时榜");
                simplePagerTitleView.setNormalColor(0xffffffff);
                simplePagerTitleView.setSelectedColor(0xff00fcff);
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
                // MODE_EXACTLY draws a fixed 20dp line under the selected title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#00FCFF"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so swipes
        // move the line and recolor the titles.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Ignores empty ids and "0". Otherwise it hands the id to every helper created so far, and
     * each helper refetches only if the id differs from its own.
     */
    public void onEvent(Event.ChangeRankChangeLive m) {
        if (StringUtils.isEmpty(m.uId) || m.uId.equals("0")) {
            return;
        }
        for (int i = 0; i < rankHelpers.length; i++) {
            HourRankHelper rankHelper = rankHelpers[i];
            if (rankHelper != null) {
                rankHelper.changeId(m.uId);
            }
        }
    }
}
