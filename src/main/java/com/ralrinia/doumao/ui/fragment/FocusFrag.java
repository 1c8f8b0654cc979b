/*
 * Lists the anchors the user follows, two per row, in a paged, refreshable list. getData posts the
 * page, and the parsed reply goes to setData, which pairs anchors into ListLive rows and first
 * fills a half-empty last row left by the previous page. A loading view covers the list until the
 * first request finishes. A login event with code 1 reloads from page one.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.ui.helper.LiveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.Event;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class FocusFrag extends BaseFragment {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private EmptyAdapter mAdapter;
    private List<Object> datas = new ArrayList<>();
    /**
     * One-based page; raised before a load-more and lowered again in onFinishRequest if that
     * request fails.
     */
    private int page = 1;
    /**
     * Wraps srl in a loading state shown from init until the first request finishes.
     */
    private Gloading.Holder holder;

    public static FocusFrag getInstance() {
        return new FocusFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_live_recyclerview;
    }

    @Override
    public void init() {
        super.init();
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SlimInjector injector = new SlimInjector<ListLive>() {
            @Override
            public void onInject(final ListLive data, IViewInjector injector) {
                injector.visibility(R.id.iv_bg, View.GONE);
                // Passes true only when the stored "isHui" setting equals 1.
                LiveHelper.bindLive(data, injector.findViewById(R.id.ll_live), SPUtils.getInstance().getInt("isHui") == 1);
            }
        };
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_live_all, injector);
        mAdapter.notifyData(datas);
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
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
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Page size of 50 anchors, which is 25 full rows.
        map.put("pageSize", 50);
        Api.post("api1_0_0/Index/followAnchorList", map, 0, this);
    }

    /**
     * Reloads from page one after a login event with code 1; rows are replaced only when that
     * reply arrives.
     */
    @Subscribe
    public void onEvent(Event.Login login) {
        if (login.code == 1) {
            page = 1;
            getData();
        }
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        super.onResponseSuccess(request);
        if (request.isSuccess()) {
            JSONObject json = JSONUtils.getJJson(((JSONObject) request.getData()), "followAnchorList");
            String content = JSONUtils.getJStr(json, "followAnchorList");
            List<LiveBean> list = JSONUtils.getList(content, new TypeToken<List<LiveBean>>() {
            }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(request.getMsg());
        }
    }

    private void setData(List<LiveBean> list) {
        if (list == null) {
            return;
        }
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        // Checked against the server count before any anchor is moved into the previous row, so a
        // full page of 50 keeps load-more enabled.
        if (list.size() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        if (list.size() == 0) {
            mAdapter.notifyData(datas);
            return;
        }
        // 上一页最后一行只有左边时，先补齐右边
        if (datas.size() > 0) {
            // Every element of datas is a ListLive, so the cast holds. A null right slot means the
            // previous page ended on an odd count.
            ListLive top = (ListLive) datas.get(datas.size() - 1);
            if (top.right == null) {
                top.right = list.get(0);
                list.remove(0);
            }
        }
        // Rows needed, rounding up. For 5 anchors, 5 / 2 + 5 % 2 = 3 rows, and the third row has
        // only a left entry.
        int count = list.size() / 2 + list.size() % 2;
        for (int i = 0; i < count; i++) {
            ListLive listLive = new ListLive();
            listLive.left = list.get(i * 2);
            if (i * 2 + 1 < list.size()) {
                listLive.right = list.get(i * 2 + 1);
            }
            datas.add(listLive);
        }
        mAdapter.notifyData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall request) {
        super.onFinishRequest(request);
        // Undoes the page++ from onLoadMore so the next load-more retries the same page.
        if (!request.isSuccess() && page > 1) {
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
        // Runs on success and on failure, so the loading view clears either way.
        holder.showLoadSuccess();
    }
}
