/*
 * Shows the anchor's rebate settlement records as a paged list with pull-to-refresh and load-more.
 * getData requests 30 rows for the current page, and onResponseSuccess parses the reply into
 * Profit rows, resetting the list on page 1 and appending otherwise. onFinishRequest runs after
 * each request: it rolls back a page that failed, closes the refresh indicators and pushes the
 * rows to the adapter. The pageLoaded flag ties these together in order: getData clears it, a
 * successful reply sets it, and onFinishRequest reads it.
 */
package com.ralrinia.doumao.ui;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

/**
 * 主播查看返利结算明细
 */
public class AnchorProfitAct extends BaseActivity {
    @JFindView(R.id.recyclerView)
    private RecyclerView   recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    /**
     * Renders datas through the Profit injector, and is refreshed only in onFinishRequest.
     */
    private EmptyAdapter                      mAdapter;
    /**
     * Wraps the refresh layout to show a loading state until the first request finishes.
     */
    private Gloading.Holder                   holder;
    /**
     * All rows loaded so far across pages. The injector also uses it to find each row's position.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * 1-based page number. It is changed before the request is sent, and restored if the request
     * fails.
     */
    private int                               page     = 1;
    /**
     * True only once the current request has succeeded. It decides whether a load-more page is
     * rolled back.
     */
    private boolean                           pageLoaded;

    /**
     * Gson target for each rebate record, so field names must match the reply's JSON keys.
     */
    class Profit {
        private String userRebateStatus;
        private String createTime;
        private String rebateRmb;

        public String getRebateRmb() {
            return rebateRmb;
        }

        public void setRebateRmb(String rebateRmb) {
            this.rebateRmb = rebateRmb;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserRebateStatus() {
            return userRebateStatus;
        }

        public void setUserRebateStatus(String userRebateStatus) {
            this.userRebateStatus = userRebateStatus;
        }
    }

    public static void start() {
        ActivityUtils.startActivity(AnchorProfitAct.class);
    }

    @Override
    public void init() {
        super.init();
        initAction();
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView).register(R.layout.item_anchor_profit, new SlimInjector<Profit>() {

            @Override
            public void onInject(Profit data, IViewInjector injector) {
                // Position is looked up by equals, which Profit does not override, so it finds
                // this exact object. For example, with 3 rows, row 0 shows stv_top, and row 2
                // shows stv_bottom and hides its divider line.
                int i = datas.indexOf(data);
                if (i == 0) {
                    injector.visible(R.id.stv_top);
                } else {
                    injector.gone(R.id.stv_top);
                }
                if (i == datas.size() - 1) {
                    injector.visible(R.id.stv_bottom).gone(R.id.view_line);
                } else {
                    injector.gone(R.id.stv_bottom).visible(R.id.view_line);
                }

                // Status "1" shows 待处理 in grey. Any other value, including null, shows 已转账 in
                // blue.
                injector.text(R.id.tv_title, "结算:" + data.getRebateRmb() + "元")
                        .text(R.id.tv_time, data.getCreateTime())
                        .text(R.id.tv_state, StringUtils.equals(data.getUserRebateStatus(), "1") ? "待处理" : "已转账")
                        .textColor(R.id.tv_state, StringUtils.equals(data.getUserRebateStatus(), "1") ? 0xffa3a3a3 : 0xff44d1ff);
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page first. onFinishRequest undoes this if the request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the reply clears the old rows.
                page = 1;
                getData();
            }
        });
        getData();

    }

    private void getData() {
        // Cleared before every request so a stale success from an earlier page is not counted.
        pageLoaded = false;
        Map<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        // Page size 30 must stay equal to the 30 used in onResponseSuccess to detect the last
        // page.
        params.put("pageSize", 30);
        Api.get("api1_0_0/UserCenter/userRebateList", params, 0, this);

    }

    private void initAction() {
        LSActionBar lActionBar = (LSActionBar) findViewById(R.id.action);
        lActionBar.setBgAlpha(0);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle("返利提现明细");
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            pageLoaded = true;
            JSONObject js  = (JSONObject) call.getData();
            // The array arrives as a string nested two levels deep, both under "userRebateList".
            js = JSONUtils.getJJson(js, "userRebateList");
            String arrayStr = JSONUtils.getJStr(js, "userRebateList");
            List<Profit> list = (List<Profit>) JSONUtils.getList(arrayStr, new TypeToken<List<Profit>>() {}.getType());
            // A first-page reply replaces all rows and re-enables load-more that an earlier short
            // page had switched off.
            if (page == 1) {
                datas.clear();
                srl.setNoMoreData(false);
            }
            // A null list adds nothing and leaves the no-more-data state unchanged.
            if (list != null) {
                datas.addAll(list);
                // A short page marks the end. For example, 12 rows finishes load-more with no more
                // data, so the footer stops requesting.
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
        // A failed load-more steps the page back. For example, a failed request for page 3 leaves
        // page at 2, so the next load-more asks for 3 again. Page 1 is never decremented.
        if (!pageLoaded && page > 1) {
            page--;
        }
        srl.finishLoadMore();
        srl.finishRefresh();
        // Runs after success and failure alike, so the list and loading state always settle.
        mAdapter.notifyData(datas);
        holder.showLoadSuccess();
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }
}
