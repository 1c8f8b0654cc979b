/*
 * Shows one of eight anchor income, ranking, live-time or wage lists in a paged, pull-to-refresh
 * list, chosen by the type argument passed to getInstance. init registers a row binder per bean
 * class, wraps the refresh layout in a loading view and issues the first request. getData sends
 * the current page to the URL that getUrl picks for type. onResponseSuccess digs the list out of
 * the reply with the keys from getWKey and getNKey and parses it into the matching bean class.
 * setData then merges that list into the shared datas list. onFinishRequest closes the loading and
 * refresh states after every request, and it rolls back the page counter when a load-more request
 * fails.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.AnchorIncomeBean;
import com.ralrinia.doumao.bean.AnchorRankUser;
import com.ralrinia.doumao.bean.AnchorTimeBean;
import com.ralrinia.doumao.bean.AnchorWagesBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.AnchorFamilyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

/**
 * 父类： BaseFragment
 */
public class AnchorListFrag extends BaseFragment {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Selects the list: each value from 0 to 7 picks a URL, the two response keys and the row
     * class; any other value gets empty strings from getUrl, getWKey and getNKey and parses no
     * rows.
     */
    @JIntent("type")
    private int type;
    /**
     * Total label, made visible only for the day and week lists (types 1, 2, 6, 7); it is set from
     * totalMoney plus the 猫粮 suffix on each successful response.
     */
    @JFindView(R.id.money)
    private TextView money;

    /**
     * Rows gathered across pages; it is cleared when page 1 arrives and passed to the adapter
     * again after each response.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * Page number sent with each request, starting at 1: refresh resets it, load-more increments
     * it, and a failed load-more decrements it in onFinishRequest.
     */
    private int page = 1;

    /**
     * Loading overlay around srl; it shows loading from init until the first request finishes.
     */
    private Gloading.Holder holder;

    public static AnchorListFrag getInstance(int type) {
        AnchorListFrag instance = new AnchorListFrag();
        Bundle args = new Bundle();
        args.putInt("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getContentId() {
        return R.layout.frag_anchor_list;
    }

    @Override
    public void init() {
        super.init();
        // The adapter picks the row layout from the class of each item in datas, so the bean class
        // that onResponseSuccess parses decides which binder draws the rows.
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundColor(-0x1);

        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_gift_list, new SlimInjector<AnchorIncomeBean>() {
                    @Override
                    public void onInject(AnchorIncomeBean data, IViewInjector injector) {
                        AnchorFamilyHelper.bindGetGift(data, injector);
                    }
                }).register(R.layout.item_wallet_other, new SlimInjector<AnchorWagesBean>() {
            @Override
            public void onInject(AnchorWagesBean data, IViewInjector injector) {
                AnchorFamilyHelper.bindWagesView(data, injector);
            }
        }).register(R.layout.item_anchor_time, new SlimInjector<AnchorTimeBean>() {
            @Override
            public void onInject(AnchorTimeBean data, IViewInjector injector) {
                AnchorFamilyHelper.bindTimeView(data, injector);
            }
        }).register(R.layout.item_anchor_rank_user, new SlimInjector<AnchorRankUser>() {
            @Override
            public void onInject(AnchorRankUser data, IViewInjector injector) {
                injector.text(R.id.name, data.getUserName())
                        .text(R.id.money, data.getSongMoney() + "猫粮")
                        .clicked(R.id.rootCL, (view) -> {
                            // Rows with yin equal to 1 ignore taps instead of opening the user's
                            // profile.
                            if (data.getYin() == 1) {
                                return;
                            }
                            UserInfoAct.start(getContext(), data.getUserId());
                        });

                // Rank comes from the row's position in the adapter data: positions 0 to 2 get
                // medal images and later rows show position plus one, so position 3 shows "4".
                int size = mAdapter.getData().indexOf(data);
                if (size < 3) {
                    injector.gone(R.id.rankTv).visible(R.id.rankIv);
                    switch (size) {
                        case 0:
                            injector.image(R.id.rankIv, R.drawable.zbj_ph1);
                            break;
                        case 1:
                            injector.image(R.id.rankIv, R.drawable.zbj_ph2);
                            break;
                        case 2:
                            injector.image(R.id.rankIv, R.drawable.zbj_ph3);
                            break;
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the medal's space, so numbered rows stay
                    // aligned with the medal rows.
                    injector.visibility(R.id.rankIv, View.INVISIBLE)
                            .visible(R.id.rankTv)
                            .text(R.id.rankTv, String.valueOf(size + 1));
                }

                //图像加载
                final ImageView imageView = injector.findViewById(R.id.avatar);
                ImgUtils.Glide(imageView, data.getUserImg());

            }
        });
        mAdapter.notifyData(datas);

        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });

        // The day and week rankings show a total and come as a single page, so load-more is turned
        // off for them.
        if (type == 1 || type == 2 || type == 6 || type == 7) {
            money.setVisibility(View.VISIBLE);
            srl.setEnableLoadMore(false);
        }

        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // 50 is also the threshold setData uses; a reply shorter than this marks the end of the
        // list.
        map.put("pageSize", 50);
        map.put("userId", UserInfo.getBaseInfo().getUserId());
        // Passes type as the third argument; the switch in onResponseSuccess uses the same values
        // 0 to 7 to choose the bean class.
        Api.get(getUrl(), map, type, this);
    }

    private String getUrl() {
        switch (type) {
            case 0:
                return "api1_0_0/UserCenter/anchorHomeUserPiao";
            case 1:
                return "api1_0_0/UserCenter/getDayMoneyList";
            case 2:
                return "api1_0_0/UserCenter/getWeekMoneyList";
            case 3:
                return "api1_0_0/UserCenter/anchorHomeLiveTime";
            case 4:
                return "api1_0_0/UserCenter/anchorHomeUserWages";
            case 5:
                return "api1_0_0/UserCenter/anchorHomeUserCrazePiao";
            case 6:
                return "api1_0_0/UserCenter/getDayMoneyCrazeList";
            case 7:
                return "api1_0_0/UserCenter/getWeekMoneyCrazeList";
        }
        return "";
    }

    /**
     * Page 1 replaces the list and clears the no-more-data flag so load-more works again after a
     * refresh; later pages append to it.
     */
    private void setData(List<Object> data) {
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (data != null) {
            // A short page means there is nothing more to load, e.g. 12 rows ends paging. A null
            // list also ends paging and adds no rows.
            if (data.size() < 50) srl.finishLoadMore(0, true, true);
            datas.addAll(data);
            mAdapter.notifyData(datas);
        } else {
            srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(datas);
        }
    }

    /**
     * Name of the object inside the response data that wraps this type's list and totals.
     */
    private String getWKey() {
        switch (type) {
            case 0:
                return "anchorHomeUserPiao";
            case 1:
                return "getDayMoneyList";
            case 2:
                return "getWeekMoneyList";
            case 3:
                return "anchorHomeLiveTime";
            case 4:
                return "anchorHomeUserWages";
            case 5:
                return "anchorHomeUserCrazePiao";
            case 6:
                return "getDayMoneyCrazeList";
            case 7:
                return "getWeekMoneyCrazeList";
        }
        return "";
    }

    /**
     * Name of the list field inside that object; types 6 and 7 reuse the field names of 1 and 2
     * and differ only in the wrapper key.
     */
    private String getNKey() {
        switch (type) {
            case 0:
                return "userPiaoList";
            case 1:
            case 6:
                return "dayMoneyList";
            case 2:
            case 7:
                return "weekMoneyList";
            case 3:
                return "userLiveTimeList";
            case 4:
                return "userWagesList";
            case 5:
                return "userPiaoCrazeList";
        }
        return "";
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The reply is read in steps: data, then the object under getWKey, then the list under
            // getNKey, taken as a string and parsed below.
            JSONObject jObj = JSONUtils.getJJson((JSONObject) call.getData(), getWKey());
            String nObj = JSONUtils.getJStr(jObj, getNKey());
            String userPiao = JSONUtils.getJStr(jObj, "userPiao");
            // A non-empty userPiao tells the anchor home (AnchorFamilyAct) to reload its totals.
            if (!StringUtils.isEmpty(userPiao)) {
                EventBus.getDefault().post(new Event.AnchorMoneyChange());
            }
            if (type == 1 || type == 2 || type == 6 || type == 7) {
                money.setText(JSONUtils.getJStr(jObj, "totalMoney") + "猫粮");
            }
            List data = null;
            // A code outside 0 to 7 leaves data null, and setData then ends paging without adding
            // rows.
            switch (call.getRequestCode()) {
                case 0:
                case 5:
                    data = (List) JSONUtils.getList(nObj, new TypeToken<List<AnchorIncomeBean>>() {
                    }.getType());
                    break;
                case 1:
                case 2:
                case 6:
                case 7:
                    data = (List) JSONUtils.getList(nObj, new TypeToken<List<AnchorRankUser>>() {
                    }.getType());
                    break;
                case 3:
                    data = (List) JSONUtils.getList(nObj, new TypeToken<List<AnchorTimeBean>>() {
                    }.getType());
                    break;
                case 4:
                    data = (List) JSONUtils.getList(nObj, new TypeToken<List<AnchorWagesBean>>() {
                    }.getType());
                    break;
                default:
                    break;
            }

            setData(data);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Undoes the load-more increment so the next pull asks for the same page again: a failed
        // request for page 3 sets page back to 2, and the next onLoadMore asks for 3.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
