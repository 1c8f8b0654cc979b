/*
 * Drives a paged list inside an existing view that holds a SmartRefreshLayout and a RecyclerView.
 * The list shows Profit rows or Withdrawal rows, depending on the type passed in. The constructor
 * wires the adapter and refresh listeners and fires the first request. Refresh and load-more then
 * adjust page and call getData, and the helper receives each reply as its own CallBack.
 * onResponseSuccess parses the list for the current type into datas, and onFinishRequest closes
 * the indicators, steps back a page that failed to load, and pushes datas to the adapter.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.FamilyProfitByTimeAct;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class FamilyProfitHelper extends CallBack {
    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Accumulates rows across pages; it is cleared only by a successful page-1 reply and handed
     * whole to the adapter after every request.
     */
    private List<Object> datas = new ArrayList<>();
    private int page = 1;
    /**
     * Fixed for the helper's lifetime: 0 selects the Profit endpoint and parser, any other value
     * the Withdrawal ones; it is also sent as the request code.
     */
    private int type;
    /**
     * Set false before each request and true only on a successful reply, so onFinishRequest can
     * tell whether the page number must be stepped back.
     */
    private boolean pageLoaded;

    public FamilyProfitHelper(View view, int type) {
        this.type = type;
        srl = view.findViewById(R.id.srl);
        recyclerView = view.findViewById(R.id.recyclerView);
        init();
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        mAdapter = EmptyAdapter.create();
        // The adapter picks the layout by the row object's class, so Profit objects get
        // item_family_profit and Withdrawal objects get act_family_withdrawal.
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_family_profit, new SlimInjector<Profit>() {

                    @Override
                    public void onInject(Profit data, IViewInjector injector) {
                        injector.text(R.id.tv_time, data.getDateTime())
                                .text(R.id.tv_state, "+" + data.getRebateMoney() + "猫粮")
                                .clicked(R.id.cl_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping a profit row opens the per-time screen keyed by
                                        // that row's dateTime string.
                                        FamilyProfitByTimeAct.start(recyclerView.getContext(), data.getDateTime());
                                    }
                                });
                    }
                }).register(R.layout.act_family_withdrawal, new SlimInjector<Withdrawal>() {
            @Override
            public void onInject(Withdrawal data, IViewInjector injector) {
                injector.text(R.id.tv_title, "结算:" + data.getRebateRmb() + "元")
                        .text(R.id.tv_time, data.getDateTime())
                        .text(R.id.tv_state, StringUtils.equals(data.getFamilyRebateStatus(), "1") ? "待处理" : "已转账")
                        .textColor(R.id.tv_state, StringUtils.equals(data.getFamilyRebateStatus(), "1") ? 0xFFA3A3A3 : 0xFF44D1FF);
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onFinishRequest steps it back if the page does not
                // load.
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
    }

    private void getData() {
        pageLoaded = false;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        params.put("pageSize", 30);
        Api.get(type == 0 ? "/api1_0_0/UserCenter/familyGameRebateList" : "api1_0_0/UserCenter/familyRebateList",
                params, type, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            pageLoaded = true;
            List list;
            if (type == 0) {
                // The list sits as a JSON string under the same key inside an object of that key,
                // so it is read in two steps and then parsed into Profit objects.
                list = (List) JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(),
                        "familyGameRebateList"), "familyGameRebateList"), new TypeToken<List<Profit>>() {
                }.getType());
            } else {
                list = (List) JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(),
                        "familyRebateList"), "familyRebateList"), new TypeToken<List<Withdrawal>>() {
                }.getType());
            }
            // A page-1 reply replaces the accumulated rows and re-enables load-more, which an
            // earlier short page may have switched off.
            if (page == 1) {
                datas.clear();
                srl.setNoMoreData(false);
            }
            // A successful reply with no list still counts as loaded, so the page number is kept
            // and datas stays as it is, empty after a page-1 clear.
            if (list != null) {
                datas.addAll(list);
                // A page shorter than the 30-row page size marks the end: 30 + 30 + 12 rows over
                // three pages leaves 72 rows and turns load-more off.
                if (list.size() < 30) {
                    srl.finishLoadMore(0, true, true);
                }
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Undoes the onLoadMore increment: a failed load of page 3 returns page to 2, so the next
        // load-more asks for page 3 again; page 1 is never lowered.
        if (!pageLoaded && page > 1) {
            page--;
        }
        srl.finishLoadMore();
        srl.finishRefresh();
        // Runs after success and failure alike, so the adapter always shows datas, including an
        // empty list.
        mAdapter.notifyData(datas);
    }

    /**
     * Filled by the JSON parser from each familyGameRebateList entry; rebateMoney is shown with a
     * leading plus sign.
     */
    class Profit {

        private String rebateMoney;
        private String dateTime;

        public String getRebateMoney() {
            return rebateMoney;
        }

        public void setRebateMoney(String rebateMoney) {
            this.rebateMoney = rebateMoney;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }


    /**
     * Filled from each familyRebateList entry; familyRebateStatus decides the label and colour of
     * the state text.
     */
    class Withdrawal {
        private String familyRebateStatus;
        private String rebateRmb;
        private String dateTime;

        public String getFamilyRebateStatus() {
            return familyRebateStatus;
        }

        public void setFamilyRebateStatus(String familyRebateStatus) {
            this.familyRebateStatus = familyRebateStatus;
        }

        public String getRebateRmb() {
            return rebateRmb;
        }

        public void setRebateRmb(String rebateRmb) {
            this.rebateRmb = rebateRmb;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }
}
