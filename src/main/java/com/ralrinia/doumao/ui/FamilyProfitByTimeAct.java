/*
 * Shows a paged, pull-to-refresh list of rebate records for the date passed in as "time". Refresh
 * resets page to 1 and load-more advances it; both then call getData, which requests one page of
 * 30 records with this activity as the callback. onResponseSuccess parses the page into datas,
 * clearing it first on page 1 and marking the end of data when a page comes back short.
 * onFinishRequest then settles the page counter, stops the refresh indicators and hands datas to
 * the adapter.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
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

public class FamilyProfitByTimeAct extends BaseActivity {

    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private EmptyAdapter mAdapter;
    private Gloading.Holder holder;
    /**
     * Backing list for the adapter, shared by the row injector, which uses it to find the first
     * and last rows, and by the response handler, which clears and fills it.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * One-based page number sent with each request; onFinishRequest steps it back after a failed
     * load-more.
     */
    private int page = 1;

    @JIntent("time")
    private String time;

    public static void start(Context context, String time) {
        Intent intent = new Intent(context, FamilyProfitByTimeAct.class);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        initAction();
        // The loading view wraps the refresh layout and stays up until the first request finishes
        // in onFinishRequest.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView).register(R.layout.item_anchor_profit, new SlimInjector<Profit>() {
            @Override
            public void onInject(Profit data, IViewInjector injector) {
                // Finds the row's position by scanning datas; Profit does not override equals, so
                // this matches by identity. The first row shows the top cap, and the last row
                // shows the bottom cap without its divider. A single-item list shows both caps.
                int position = datas.indexOf(data);
                if (position == 0)
                    injector.visible(R.id.stv_top);
                else
                    injector.gone(R.id.stv_top);
                if (position == datas.size() - 1)
                    injector.visible(R.id.stv_bottom).gone(R.id.view_line);
                else
                    injector.gone(R.id.stv_bottom).visible(R.id.view_line);
                String title = data.getUserName();
                SpanUtils stateSp = new SpanUtils();
                // In SpanUtils the font proportion applies to the segment appended last, so only
                // the unit text after the amount is drawn at 80% size.
                stateSp.append("+").append(data.getRebateMoney()).append("猫粮")
                        .setFontProportion(0.8f);
                injector.text(R.id.tv_title, String.format("%s(ID:%s)", title, data.getUserId()))
                        .text(R.id.tv_time, data.getDateTime())
                        .text(R.id.tv_state, stateSp.create())
                        .textColor(R.id.tv_state, 0xFFF6A89B);
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and a failure rolls it back in
                // onFinishRequest.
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
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // This page size must match the 30 that onResponseSuccess uses to detect the last page.
        map.put("pageSize", 30);
        map.put("dateTime", time);
        Api.get("api1_0_0/UserCenter/familyUserRebateList", map, 0, this);
    }

    private void initAction() {
        ((LSActionBar) findViewById(R.id.action)).setBgAlpha(0);
        ((ActionBar) findViewById(R.id.action_bar)).setTitle("返利明细");
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject obj = (JSONObject) call.getData();
            // The list arrives as a JSON string inside a nested object of the same key, so it is
            // pulled out as text and then parsed with Gson into Profit objects.
            JSONObject jAnchorProfit = JSONUtils.getJJson(obj, "familyUserRebateList");
            String strList = JSONUtils.getJStr(jAnchorProfit, "familyUserRebateList");
            List<Profit> recordList = (List<Profit>) JSONUtils.getList(strList, new TypeToken<List<Profit>>() {
            }.getType());
            // A first page replaces the list and re-enables load-more, which an earlier short page
            // may have turned off.
            if (page == 1) {
                datas.clear();
                srl.setNoMoreData(false);
            }
            if (recordList != null) {
                datas.addAll(recordList);
                // A short page means there is nothing more to load. For example, 65 records give
                // pages of 30, 30 and 5, and the third page closes load-more; with exactly 60
                // records, the empty third page does the same.
                if (recordList.size() < 30) {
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
        // A failed load-more leaves page one ahead of what datas holds, so it is stepped back. If
        // page 3 fails, page returns to 2 and the next load-more asks for 3 again.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishLoadMore();
        srl.finishRefresh();
        // The adapter is given datas only here, so the list redraws after both successful and
        // failed requests.
        mAdapter.notifyData(datas);
        holder.showLoadSuccess();
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    /**
     * Gson target for one rebate record. The field names must match the JSON keys, and every
     * value, including the amount, is kept as a string.
     */
    class Profit {
        private String userId; //贡献用户ID
        private String userImg; //贡献用户头像
        private String userName; //贡献用户昵称
        private String rebateMoney; //返利猫粮
        private String dateTime; //返利时间

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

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
}
