/*
 * Shows the user's game rebate records as a paged list under the current rebate total, twenty
 * records per page. Pull-to-refresh resets page to 1 and load-more increments it; either way
 * getDatas requests that page and this activity receives the reply. onResponseSuccess updates the
 * total, clears datas on page 1 and appends the new records. onFinishRequest then undoes a failed
 * page increment, stops both refresh animations and hands datas to the adapter.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class GameProfitAct extends BaseActivity {
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.tv_money)
    private TextView money;
    private EmptyAdapter mAdapter;
    private int page = 1;
    /**
     * Latest rebate total from the server, kept as the same text shown in tv_money.
     */
    private String moneyCount;
    private List<Object> datas = new ArrayList<>();

    public static void start() {
        ActivityUtils.startActivity(GameProfitAct.class);
    }

    /**
     * Row model filled from the userGameRebateList JSON through the Gson TypeToken in
     * onResponseSuccess, so its field names must match the server's keys.
     */
    class GameProfit {

        private String userGameRebateId;

        private String userId;

        private String createTime;

        private String rebateMoney;

        public void setUserGameRebateId(String userGameRebateId) {
            this.userGameRebateId = userGameRebateId;
        }

        public String getUserGameRebateId() {
            return userGameRebateId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setRebateMoney(String rebateMoney) {
            this.rebateMoney = rebateMoney;
        }

        public String getRebateMoney() {
            return rebateMoney;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

    }


    @Override
    public void init() {
        super.init();
        ActionBar action = findViewById(R.id.action);
        // The right side of the action bar shows a light-blue text label with 10 dp right padding;
        // tapping that area opens AnchorProfitAct.
        TextView tvtixian = action.getRightText("提现明细");
        tvtixian.setTextColor(0xFF31C8FC);
        tvtixian.setPadding(0, 0, SizeUtils.dp2px(10), 0);
        action.getRightView().addView(tvtixian);
        action.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnchorProfitAct.start();
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getDatas();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        (mAdapter = EmptyAdapter.create()).attachTo(recyclerView).register(R.layout.item_game_profit, new SlimInjector<GameProfit>() {
            @Override
            public void onInject(GameProfit anchorProfit, IViewInjector injector) {
                // A rebateMoney of "12" renders as "+12猫粮"; the time is shown exactly as the
                // server sent it.
                injector.text(R.id.tv_money, "+" + anchorProfit.getRebateMoney() + "猫粮")
                        .text(R.id.tv_time, anchorProfit.getCreateTime());
            }
        });
        getDatas();
    }

    private void tixian() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("withdrawMoney", moneyCount);
        Api.post("api1_0_0/UserCenter/gameRebateWithdraw", map, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    EventBus.getDefault().post(new Event.AnchorMoneyChange());
                    srl.autoRefresh();
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    /**
     * The page size of 20 must stay equal to the 20 that onResponseSuccess compares against, or
     * the last page would be detected wrongly.
     */
    private void getDatas() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        map.put("pageSize", 20);
        Api.get("api1_0_0/UserCenter/getGameRebateList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject dataJ = (JSONObject) call.getData();
            // Both the total and the record list sit inside the getGameRebateList object of the
            // response data; the list is read as text and parsed by JSONUtils.getList.
            dataJ = JSONUtils.getJJson(dataJ, "getGameRebateList");
            moneyCount = JSONUtils.getJStr(dataJ, "rebateMoney");
            money.setText(moneyCount);

            List<GameProfit> temps = (List<GameProfit>) JSONUtils.getList(JSONUtils.getJStr(dataJ, "userGameRebateList"), new TypeToken<List<GameProfit>>() {
            }.getType());
            // A first-page reply replaces everything: old rows are dropped and the no-more-data
            // flag is cleared. This happens even when the new list is null, so a refresh that
            // returns no list leaves the list empty.
            if (page == 1) {
                srl.setNoMoreData(false);
                datas.clear();
            }
            if (temps == null)
                return;
            // Fewer than 20 records marks the last page, and finishLoadMore with noMoreData true
            // turns further load-more off; for example, page 3 returning 7 records ends paging.
            if (temps.size() < 20) {
                srl.finishLoadMore(0, true, true);
            }
            datas.addAll(temps);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // A failed load-more steps page back so the next pull asks for the same page again. For
        // example, onLoadMore raises page from 2 to 3, the request fails, and page returns to 2.
        // Page 1 is never decremented.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
        // datas is pushed to the adapter only here, not in onResponseSuccess.
        mAdapter.notifyData(datas);
    }

    @Override
    public int getContentId() {
        return R.layout.act_game_profit;
    }
}
