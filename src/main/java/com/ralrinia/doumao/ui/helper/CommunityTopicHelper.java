/*
 * Shows server-provided community topics as swipeable pages of up to four tiles in a two-column
 * grid, with a dot indicator, inside a container handed over through attach. init first tries the
 * topic JSON cached in MMKV, which getTopicsJson discards once it is more than 5000000 ms old, and
 * otherwise fetches the list, caches it with a timestamp and parses it. setData inflates the
 * content view once, re-attaches it to any container recorded earlier, and rebuilds the pager and
 * indicator. attach may come before or after the data: before, it only remembers the container;
 * after, it puts the view in at 150dp height.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleTopic;
import com.ralrinia.doumao.ui.TopicCommunityAct;
import com.ralrinia.doumao.widgets.RoundCircleNavigator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class CommunityTopicHelper {
    /**
     * Stays null until the first non-empty topic list is parsed, so attach adds nothing before
     * then.
     */
    private View contentView;
    /**
     * Container recorded by attach; setData uses it to attach a view that was inflated after
     * attach was called.
     */
    private ViewGroup viewGroup;

    private List<ArticleTopic> topics;
    public static final String TOPICS = "savetopicdata";
    public static final String TOPICTIME = "savetopictime";

    /**
     * Returns the cached JSON only while the stored timestamp is at most 5000000 ms (about 83
     * minutes) old; expired JSON is removed so the next init goes to the network.
     */
    public static String getTopicsJson() {
        long time = MMKV.defaultMMKV().decodeLong(TOPICTIME);
        long nowMills = TimeUtils.getNowMills();
        if (nowMills - time > 5000000) {
            MMKV.defaultMMKV().remove(TOPICS);
            return null;
        }
        return MMKV.defaultMMKV().decodeString(TOPICS);
    }

    public void init() {
        String s = getTopicsJson();
        // A null or empty cache falls through to the request below.
        if (!StringUtils.isEmpty(s)) {
            setData(s);
        } else {
            Api.get("api1_0_0/Moments/getTopicList", 1, new CallBack("CommunityTopicHelper") {
                @Override
                public void onResponseSuccess(RequestCall request) {
                    super.onResponseSuccess(request);
                    // Only successful responses are cached and shown; on failure contentView stays
                    // as it was and nothing new is displayed.
                    if (request.isSuccess()) {
                        String jStr = JSONUtils.getJStr((JSONObject) request.getData(), "getTopicList");
                        // The string and its time are stored before parsing, so later init calls
                        // inside the expiry window reuse it without a request.
                        MMKV.defaultMMKV().encode(TOPICS, jStr);
                        MMKV.defaultMMKV().encode(TOPICTIME, TimeUtils.getNowMills());
                        setData(jStr);
                    }
                }
            });
        }
    }

    private void setData(String data) {
        topics = (List<ArticleTopic>) JSONUtils.getList(data, new TypeToken<List<ArticleTopic>>() {
        }.getType());
        // A null or empty parse result leaves the view and pager untouched.
        if (topics != null && topics.size() > 0) {
            if (null == contentView) {
                contentView = LayoutInflater.from(ActivityUtils.getTopActivity()).inflate(R.layout.view_community_topic, null);
            }
            if (null != viewGroup) { // 之前没调用attach，这个走不了
                // Calling attach again removes the container's children and re-adds contentView,
                // so the container never holds a second copy.
                attach(viewGroup);
            }
            setTopics();
        }
    }

    private void setTopics() {
        ViewPager viewPage = (ViewPager) contentView.findViewById(R.id.viewPage);
        viewPage.setFocusable(true);

        MagicIndicator indicator = (MagicIndicator) contentView.findViewById(R.id.indicator);

        int MAXCOUNT = 4;//每页最多4个item
        // Page count is the ceiling of size / 4; for 9 topics it is 9 / 4 = 2 plus 1 for the
        // remainder, giving 3 pages.
        int zong = topics.size() / MAXCOUNT + (topics.size() % MAXCOUNT == 0 ? 0 : 1);
        List<List<ArticleTopic>> alldata = new ArrayList<>();
        // Splits topics into consecutive chunks; with 9 topics the pages hold indices 0-3, 4-7 and
        // 8.
        for (int i = 0; i < zong; i++) {
            List<ArticleTopic> data = new ArrayList<>();
            for (int j = 0; j < MAXCOUNT; j++) {
                int index = i * MAXCOUNT + j;
                // Ends the last, shorter page once the topic list runs out.
                if (index >= topics.size()) {
                    break;
                }
                data.add(topics.get(index));
            }
            alldata.add(data);
        }

        // Each page view is built fresh when the pager instantiates it and removed when destroyed;
        // the view itself is the key object, hence the identity check in isViewFromObject.
        viewPage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return zong;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View pageView = getTopPageView(alldata.get(position));
                container.addView(pageView);
                return pageView;

            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPage.setCurrentItem(0);
        // The indicator gets one dot per page, matching the pager count.
        initMagicIndicator(zong, indicator, viewPage);
    }

    private View getTopPageView(List<ArticleTopic> data) {
        RecyclerView view = new RecyclerView(ActivityUtils.getTopActivity());
        // Two columns with four items per page gives at most two rows per page.
        view.setLayoutManager(new GridLayoutManager(ActivityUtils.getTopActivity(), 2));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        SlimAdapter.create().attachTo(view).register(R.layout.item_com_topic, new SlimInjector<ArticleTopic>() {
            @Override
            public void onInject(@NonNull ArticleTopic t, @NonNull IViewInjector injector) {
                View ll_item = injector.findViewById(R.id.ll_item);
                // This cast works only while ll_item is the root of item_com_topic, because only
                // the RecyclerView's direct children carry GridLayoutManager params; the fixed
                // 60dp rows make two rows 120dp inside the 150dp container.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) ll_item.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(60);
                ll_item.setLayoutParams(layoutParams);

                injector.text(R.id.tv_title, t.getTopicTitle()).
                        text(R.id.tv_num, t.getTopicCount() + "条动态").
                        clicked(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the topic feed screen for the tapped topic's id and title.
                                TopicCommunityAct.start(ActivityUtils.getTopActivity(), t.getTopicId(), t.getTopicTitle());
                            }
                        });
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic)
                        , t.getTopicImg(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
            }
        }).updateData(data);
        return view;
    }

    /**
     * Dot count equals the page count; the two colours are for the selected and unselected dots.
     */
    private void initMagicIndicator(int CIRCLECOUNT, MagicIndicator magicIndicator, ViewPager pager) {
        RoundCircleNavigator commonNavigator = new RoundCircleNavigator(ActivityUtils.getTopActivity());
        commonNavigator.setCircleCount(CIRCLECOUNT);
        commonNavigator.setCircleColor(0xff10d8df);
        commonNavigator.setNoCircleColor(0xffcdcdcd);
        magicIndicator.setNavigator(commonNavigator);
        // Removing earlier listeners first keeps a repeated setTopics call from leaving an old
        // indicator bound to this pager.
        pager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(magicIndicator, pager);
    }


    public void attach(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        if (contentView != null) {
            // The container is emptied first, so it holds only this view afterwards.
            viewGroup.removeAllViews();
            viewGroup.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(150)));
        }
    }

}
