/*
 * Loads the shop's car list and shows one ViewPager page per car under a matching tab strip.
 * getData posts request code 0, onResponseSuccess replaces datas with the parsed list, and setData
 * installs a fresh pager adapter and a fresh indicator over it, so every reload rebuilds pages and
 * tabs from scratch. VIP purchases with a non-zero type, logins and purchase-state events all
 * trigger the same reload. Each page's content is filled by the CarHelper that init creates
 * against the cl_root container.
 */
package com.ralrinia.doumao.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.CarsBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.helper.CarHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class MallCarsFrag extends BaseFragment {
    @JFindView(R.id.indicator)
    private MagicIndicator indicator;
    @JFindView(R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Read directly by both the pager adapter and the indicator adapter, so it must hold the new
     * list before setData runs.
     */
    private List<CarsBean> datas = new ArrayList<>();
    private CarHelper carHelper;

    public static MallCarsFrag getInstance() {
        return new MallCarsFrag();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.BuyVip vip) {
        // BuyVip events with type 0 cause no reload here; MallFrag reacts to them by switching to
        // its first tab.
        if (vip.type==0) return;
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(org.calmedex.Event.Login login) {
        getData();
    }
    @Subscribe
    public void onEvent(Event.BuyState state){
        getData();
    }
    @Override
    public void init() {
        super.init();
        // Created before the first request so it exists by the time pages are instantiated.
        carHelper=new CarHelper(getActivity(),(ViewGroup) findViewById(R.id.cl_root));
        getData();
    }

    private void getData() {
        Api.post("api1_0_0/Shop/shopCar", 0, MallCarsFrag.this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            // The list sits under shopCar.shopVipList; a missing or empty list leaves datas empty,
            // which means zero pages and zero tabs.
            JSONObject jsonObject = (JSONObject) requestCall.getData();
            List<CarsBean> carsBeans = JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson(jsonObject, "shopCar"), "shopVipList"), new TypeToken<List<CarsBean>>() {
            }.getType());
            datas.clear();
            if (carsBeans != null && carsBeans.size() > 0) datas.addAll(carsBeans);
            setData();
        }
    }

    private void setData() {
        // A new adapter on every call makes the ViewPager drop its old pages and create them again
        // from the current datas.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                // Inflated without a parent and then added, so the view itself is the page key
                // that isViewFromObject matches by identity and destroyItem removes.
                @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_cars, null);
                container.addView(view);
                carHelper.setCarData(datas.get(position),view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);

            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });
        initMagicIndicator();
    }


    /**
     * Tab titles come from each car's type name, and tapping a title moves the pager to that page.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return datas == null ? 0 : datas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(datas.get(index).getCarBaseTypeName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#6D747C"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#74C9D6"));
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
                // A fixed-size line, 20dp wide, 2dp high with 3dp rounded corners, accelerating at
                // its start edge and decelerating at its end, in the same color as the selected
                // title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#74C9D6"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind adds a page-change listener, so clearing first keeps each reload
        // from stacking listeners that still drive older navigators.
        viewPager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {
        super.onResponseError(throwable, requestCall);
        requestCall.getRequestCode();
    }

    /**
     * An empty body with no super call, so BaseFragment's onFinishRequest is not invoked for this
     * fragment's requests.
     */
    @Override
    public void onFinishRequest(RequestCall requestCall) {
    }

    @Override
    public int getContentId() {
        return R.layout.frag_mall_cars;
    }
}
