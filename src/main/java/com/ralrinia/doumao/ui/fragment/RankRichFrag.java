/*
 * Shows a paged contribution ranking for three periods (daily, weekly, overall), picked from a tab
 * strip rather than a pager. Each request carries the current type as its request code, and a
 * reply whose code no longer matches the selected type is ignored. The first three entries of a
 * fresh list are pulled into a single header bean, and the remaining entries follow as ordinary
 * rows. After every request the footer is put into its no-more-data state and relabelled with the
 * display cap, 100 entries for the overall board and 30 otherwise.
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
import com.ralrinia.doumao.bean.RankRichBean;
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

public class RankRichFrag extends BaseFragment {

    @JFindView(R.id.indicator)
    private MagicIndicator magicIndicator;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Holds at most one RankTopBean at index 0, followed by RankRichBean rows; page 1 replies
     * rebuild it from empty.
     */
    private List<Object> datas = new ArrayList<>();
    private int page = 1;
    /**
     * Ranking period sent to the server and used as request code: tab index plus one, so 1, 2 or
     * 3.
     */
    private int type = 1;
    private ClassicsFooter footer;
    private Gloading.Holder holder;

    public static RankRichFrag getInstance() {
        return new RankRichFrag();
    }

    @Override
    public void init() {
        super.init();
        initMagicIndicator();
        // Marks load-more finished with no further data, which puts the footer into its end state.
        srl.finishLoadMore(0, true, true);
        footer = (ClassicsFooter) findViewById(R.id.footer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_head_user1, new SlimInjector<RankTopBean>() {
                    @Override
                    public void onInject(RankTopBean data, IViewInjector injector) {
                        RankHelper.bindRichTopView(data, injector);
                    }
                })
                .register(R.layout.item_rank_user, new SlimInjector<RankRichBean>() {
                    @Override
                    public void onInject(RankRichBean data, IViewInjector injector) {
                        // Passes the row's position in the adapter list, where the header occupies
                        // index 0, so the first plain row gets 1.
                        RankHelper.bindRichView(data, injector, mAdapter.getData().indexOf(data));
                    }
                })
        ;
        // The loading cover wraps the refresh layout and stays until onFinishRequest calls
        // showLoadSuccess.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page while keeping the same type.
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
        // Sets the footer title 500 ms after init; 3 gives "top 100", any other type "top 30".
        srl.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) footer.findViewById(ClassicsFooter.ID_TEXT_TITLE)).setText(String.format("仅展示前%d位",type == 3 ? 100 : 30));
            }
        },500);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Tab strip is driven by click handlers only, with no ViewPager attached.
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
                simplePagerTitleView.setNormalColor(0xFFF8F8F8);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching tabs resets paging to 1, so setData clears the old board when
                        // this reply arrives.
                        type = index + 1;
                        ((TextView) footer.findViewById(ClassicsFooter.ID_TEXT_TITLE)).setText(String.format("仅展示前%d位",type == 3 ? 100 : 30));
                        page = 1;
                        getData();
                        recyclerView.smoothScrollToPosition(0);
                        // With no pager, the selected tab and indicator line have to be moved here
                        // by hand.
                        magicIndicator.onPageSelected(index);
                        // Rebuilds the navigator's title views.
                        notifyDataSetChanged();
                    }
                });
                return simplePagerTitleView;
            }

            private String getText(int i) {
                switch (i) {
                    case 0:
                        return "日榜";
                    case 1:
                        return "周榜";
                    // Any index other than 0 or 1 falls through to the overall board.
                    default:
                        return "总榜";
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 20 dp width set below, rather than
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * The request code is the type. The response lands in onResponseSuccess.
     */
    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        map.put("page", page);
        // Passing type as the request code is what lets onResponseSuccess drop replies for a tab
        // no longer selected.
        Api.post("api1_0_0/Rank/contributeRank", map, type, this);
    }

    /**
     * Null list (parse failure) redraws the current rows unchanged; an empty page 1 leaves an
     * empty board, while an empty later page keeps what is loaded.
     */
    private void setData(List<RankRichBean> list) {
        if (list == null) {
            mAdapter.notifyData(datas);
            return;
        }
        if (page == 1) {
            datas.clear();
        }
        if (list.size() == 0) {
            mAdapter.notifyData(datas);
            return;
        }
        // Header exists with no rows yet, meaning an earlier page had three entries or fewer, so
        // this page fills its empty slots first. Example: page 1 had 2 entries, so rank3 is empty,
        // and page 2 supplies rank3 from its first item.
        if (datas.size() == 1 && datas.get(0) instanceof RankTopBean) {
            RankTopBean topBean = (RankTopBean) datas.get(0);
            setTopData(topBean, list);
        } else if (datas.size() == 0) {
            RankTopBean topBean = new RankTopBean();
            setTopData(topBean, list);
            datas.add(topBean);
        }
        datas.addAll(list);
        mAdapter.notifyData(datas);
    }

    /**
     * Moves items off the front of list into empty header slots in rank order, mutating the
     * caller's list. It relies on list being non-empty, which setData checks before calling; the
     * later slots also check size.
     */
    private void setTopData(RankTopBean topBean, List<RankRichBean> list) {
        if (topBean.getRank1() == null) {
            topBean.setRank1(list.get(0));
            list.remove(0);
        }
        if (topBean.getRank2() == null && list.size() > 0) {
            topBean.setRank2(list.get(0));
            list.remove(0);
        }
        if (topBean.getRank3() == null && list.size() > 0) {
            topBean.setRank3(list.get(0));
            list.remove(0);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // A reply for a tab left before it arrived is dropped.
        if (call.getRequestCode() != type) return;
        if (call.isSuccess()) {
            JSONObject jjson = (JSONObject) call.getData();
            String jstr = JSONUtils.getJStr(jjson, "contributeRank");
            List<RankRichBean> list = JSONUtils.getList(jstr, new TypeToken<List<RankRichBean>>() {
            }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Ends both refresh and load-more spinners whatever the outcome, since only one of them is
        // running.
        srl.finishRefresh();
        srl.finishLoadMore();
        holder.showLoadSuccess();
        mAdapter.notifyData(datas);
        // Restores the no-more-data footer after every request, including the one that load-more
        // just finished.
        srl.finishLoadMore(0, true, true);
        ((TextView) footer.findViewById(ClassicsFooter.ID_TEXT_TITLE)).setText(String.format("仅展示前%d位", type == 3 ? 100 : 30));
    }


    @Override
    public int getContentId() {
        return R.layout.frag_rank_item;
    }
}
