/*
 * Shows a paged, pull-to-refresh list of users with their rewards; type 1 shows reward-only rows,
 * any other type shows rows with a recharge amount as well. getData sends page and pageSize to the
 * endpoint for the current type. onResponseSuccess parses the reply into IncomeRigistBean or
 * IncomeChargeBean and setData replaces or appends rows. onFinishRequest steps back a failed page
 * and closes the loading view. The page counter is shared by the refresh, load-more and finish
 * callbacks.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.IncomeChargeBean;
import com.ralrinia.doumao.bean.IncomeRigistBean;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class IncomeFrag extends BaseFragment {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * From the arguments key set by getInstance; read by getData and onResponseSuccess and also
     * sent as the request code.
     */
    @JIntent("type")
    private int type;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    private int page = 1;
    private Gloading.Holder holder;

    public static IncomeFrag getInstance(int type) {
        IncomeFrag instance = new IncomeFrag();
        Bundle args = new Bundle();
        args.putInt("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }

    @Override
    public void init() {
        super.init();
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_income, new SlimInjector<IncomeRigistBean>() {
                    @Override
                    public void onInject(IncomeRigistBean data, IViewInjector injector) {
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
                        injector.text(R.id.tv_name, data.getUserName()).gone(R.id.tv_charge)
                                .text(R.id.tv_note, "奖励" + data.getTuiMoney() + "猫粮")
                                .text(R.id.tv_time, data.getCreateTime());
                        // Level badges come from the bean's sign list through LevelHelper, the
                        // same way for both row classes.
                        LevelHelper.bindUserLevelView((LinearLayout) injector.findViewById(R.id.ll_level), data.get_signList());
                    }
                })
                .register(R.layout.item_income, new SlimInjector<IncomeChargeBean>() {
                    @Override
                    public void onInject(IncomeChargeBean data, IViewInjector injector) {
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
                        injector.text(R.id.tv_name, data.getUserName()).text(R.id.tv_note, "奖励" + data.getFenMoney() + "猫粮")
                                .text(R.id.tv_charge, "充值" + data.getChargeMoney() + "元").text(R.id.tv_time, data.getCreateTime());
                        LevelHelper.bindUserLevelView((LinearLayout) injector.findViewById(R.id.ll_level), data.get_signList());
                    }
                });
        mAdapter.notifyData(datas);

        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ++page;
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
        // Both branches send page and a pageSize of 50; only the endpoint path differs.
        if (type == 1) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("page", page);
            params.put("pageSize", 50);
            Api.get("api1_0_0/UserCenter/tuiUserList", params, type, this);
        } else {
            Map<String, Object> params = new ArrayMap<>();
            params.put("page", page);
            params.put("pageSize", 50);
            Api.get("api1_0_0/UserCenter/tuiUserMoneyList", params, type, this);
        }
    }

    /**
     * The 50 here must match pageSize. e.g. page 1 returning 12 rows clears the old rows, shows 12
     * and marks no more data; the next refresh sets page 1 again, and setNoMoreData(false) turns
     * load-more back on.
     */
    private void setData(List<Object> data) {
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (data != null) {
            if (data.size() < 50) {
                srl.finishLoadMore(0, true, true);
            }
            datas.addAll(data);
            mAdapter.notifyData(datas);
        } else {
            srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(datas);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (type == 1) {
                String tuiUserList = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "tuiUserList"), "tuiUserList");
                List<IncomeRigistBean> beans = JSONUtils.getList(tuiUserList, new TypeToken<List<IncomeRigistBean>>() {
                }.getType());
                setData((List) beans);
            } else {
                // The recharge reply nests its list under the outer key tuiUserMoneyList but the
                // inner key tuiUserList.
                String tuiUserList = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "tuiUserMoneyList"), "tuiUserList");
                List<IncomeChargeBean> beans = JSONUtils.getList(tuiUserList, new TypeToken<List<IncomeChargeBean>>() {
                }.getType());
                setData((List) beans);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        if (!call.isSuccess() && page > 1) {
            // A failed load-more keeps the page it asked for, so the next attempt retries it.
            page--;
        }
        // Reached after failed calls too, so the loading view and both indicators close whatever
        // the outcome.
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
