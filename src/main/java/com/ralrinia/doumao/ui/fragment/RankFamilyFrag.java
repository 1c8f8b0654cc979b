/*
 * Shows the family ranking as a list under a three-tab day, week and overall selector, loaded from
 * the family rank endpoint. Tab clicks and the refresh layout's refresh and load-more callbacks
 * set page and type and then call getData. The reply arrives in onResponseSuccess, which parses
 * the familyRank array and passes it to setData. setData keeps datas as one header bean holding
 * the first three entries, followed by the remaining entries. onFinishRequest then closes the
 * refresh and load states and resets the footer text.
 */
package com.ralrinia.doumao.ui.fragment;

import android.widget.TextView;
import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.RankFamilyBean;
import com.ralrinia.doumao.bean.RankTopBean;
import com.ralrinia.doumao.ui.helper.RankHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

/**
 * desc 家族页面
 */
public class RankFamilyFrag extends BaseFragment {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.indicator)
    private MagicIndicator magicIndicator;

    /**
     * Looked up in init rather than bound by annotation, so it is null until init runs. The
     * delayed footer update and the tab clicks both use it.
     */
    private ClassicsFooter footer;

    private EmptyAdapter mAdapter;
    private Gloading.Holder holder;

    /**
     * Backs the adapter. When it is not empty, index 0 is a RankTopBean and every later element is
     * a RankFamilyBean.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * 1-based page number. Refresh and tab clicks reset it to 1, which makes setData clear the
     * list before adding the reply.
     */
    private int page = 1;
    /**
     * Selected tab plus one (1 day, 2 week, 3 overall). It is sent to the server and also used as
     * the request code.
     */
    private int type = 1;

    public static RankFamilyFrag getInstance() {
        return new RankFamilyFrag();
    }

    @Override
    public void init() {
        super.init();
        initMagicIndicator();
        // Uses SmartRefreshLayout's finishLoadMore(delay, success, noMoreData) to put the footer
        // into its no-more-data state before the first reply arrives.
        srl.finishLoadMore(0, true, true);
        footer = (ClassicsFooter) findViewById(R.id.footer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = EmptyAdapter.create();
        // Rows are matched to layouts by bean class: the single RankTopBean uses the header layout
        // and each RankFamilyBean uses the plain row layout.
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_head_user1, new SlimInjector<RankTopBean>() {
                    @Override
                    public void onInject(RankTopBean data, IViewInjector injector) {
                        RankHelper.bindFamilyTopView(data, injector);
                    }
                })
                .register(R.layout.item_rank_user, new SlimInjector<RankFamilyBean>() {
                    @Override
                    public void onInject(RankFamilyBean data, IViewInjector injector) {
                        // indexOf finds the first element equal to this bean in the adapter's data
                        // list. That index is what RankHelper receives as the row position.
                        RankHelper.bindFamilyView(data, injector, mAdapter.getData().indexOf(data));
                        // Family rows reuse the user row layout, so its description and focus
                        // views are hidden on every bind.
                        injector.gone(R.id.tv_desc)
                                .gone(R.id.stv_focus);
                    }
                });
        // Wraps the refresh layout in a loading-state holder. The loading view shown here stays
        // until onFinishRequest calls showLoadSuccess.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before fetching, so a reply for page 2 or later is appended to
                // datas rather than replacing it.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        getData();
        // Sets the footer title ("only showing the top 15") half a second after init, when the
        // footer's text view has been given its own text.
        srl.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) footer.findViewById(ClassicsFooter.ID_TEXT_TITLE)).setText(String.format("仅展示前%d位", 15));
            }
        }, 500);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The pivot sets where the selected title settles when the strip scrolls. With adjust mode
        // on, the three titles share the full width.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(getText(index));
                simplePagerTitleView.setNormalColor(0xfff8f8f8);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the tab to type, e.g. index 2 (overall) gives type 3, so the footer
                        // reads top 30 and the other tabs read top 10.
                        type = index + 1;
                        ((TextView) footer.findViewById(ClassicsFooter.ID_TEXT_TITLE)).setText(String.format("仅展示前%d位", type == 3 ? 30 : 10));
                        page = 1;
                        getData();
                        recyclerView.smoothScrollToPosition(0);
                        // There is no ViewPager here, so the selected title is moved by hand.
                        magicIndicator.onPageSelected(index);
                        // Called on the navigator adapter, not the list adapter, so the titles are
                        // redrawn with the new selection.
                        notifyDataSetChanged();
                    }
                });
                return simplePagerTitleView;
            }

            private String getText(int index) {
                switch (index) {
                    case 0:
                        return "日榜";
                    case 1:
                        return "周榜";
                    default:
                        return "总榜";
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.WHITE);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Sends the current type and page. Passing type as the request code lets onResponseSuccess
     * tell whether a reply still matches the selected tab.
     */
    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        map.put("page", page);
        Api.post("api1_0_0/Rank/familyRank", map, type, this);
    }

    /**
     * A null list only refreshes the view and marks the footer as having no more data. An empty
     * page 1 clears the list. Otherwise the first three entries go into the header. For example, a
     * page-1 reply of 5 beans becomes [top(1,2,3), 4, 5].
     */
    private void setData(List<RankFamilyBean> beans) {
        if (beans == null) {
            mAdapter.notifyData(datas);
            srl.finishLoadMore(0, true, true);
            return;
        }
        if (page == 1)
            datas.clear();
        if (beans.size() == 0) {
            mAdapter.notifyData(datas);
            return;
        }
        // A list that is only a header can still have empty podium slots. For example, a page-1
        // reply of 2 beans leaves rank3 empty, so the first bean of page 2 fills it before the
        // rest are appended.
        if (datas.size() == 1 && datas.get(0) instanceof RankTopBean) {
            setTopData((RankTopBean) datas.get(0), beans);
        } else if (datas.size() == 0) {
            RankTopBean topBean = new RankTopBean();
            setTopData(topBean, beans);
            datas.add(topBean);
        }
        // beans has already lost whatever setTopData moved into the header, so nothing is added
        // twice.
        datas.addAll(beans);
        mAdapter.notifyData(datas);
    }

    /**
     * Fills the podium slots in order from the front of beans and removes each used entry from
     * that list, which the caller then appends. rank1 reads beans.get(0) without a size check, so
     * beans must not be empty; setData's empty check guarantees this.
     */
    private void setTopData(RankTopBean top, List<RankFamilyBean> beans) {
        if (top.getRank1() == null) {
            top.setRank1(beans.get(0));
            beans.remove(0);
        }
        if (top.getRank2() == null && beans.size() > 0) {
            top.setRank2(beans.get(0));
            beans.remove(0);
        }
        if (top.getRank3() == null && beans.size() > 0) {
            top.setRank3(beans.get(0));
            beans.remove(0);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // A reply for a tab left before it arrived is dropped.
        if (call.getRequestCode() != type) return;
        if (call.isSuccess()) {
            JSONObject jsonObj = (JSONObject) call.getData();
            // Reads the familyRank field as a JSON string and deserializes it with Gson into a
            // list of RankFamilyBean.
            List<RankFamilyBean> list = (List) JSONUtils.getList(JSONUtils.getJStr(jsonObj, "familyRank"),
                    new TypeToken<List<RankFamilyBean>>() {
                    }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Ends both the refresh and load-more animations and replaces the loading view with the
        // content.
        srl.finishRefresh();
        srl.finishLoadMore();
        holder.showLoadSuccess();
        mAdapter.notifyData(datas);
        // Puts the footer back into the no-more-data state after every request, which the next
        // line's top-15 title then labels.
        srl.finishLoadMore(0, true, true);
        ((TextView) footer.findViewById(ClassicsFooter.ID_TEXT_TITLE)).setText(String.format("仅展示前%d位", 15));
    }

    @Override
    public int getContentId() {
        return R.layout.frag_rank_item;
    }

}
