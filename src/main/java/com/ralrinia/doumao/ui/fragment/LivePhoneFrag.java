/*
 * Shows a two-per-row list of anchors from the phoneMainList endpoint, paged 50 at a time with
 * pull-to-refresh and load-more. init wires the list and sends the first request directly. Replies
 * go from onResponseSuccess to setData, which packs anchors into ListLive rows, and
 * onFinishRequest restores page on failure and clears the loading indicators.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class LivePhoneFrag extends BaseFragment {

    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * ListLive rows; each pairs a left anchor with an optional right one, and only the last row
     * can be half-filled.
     */
    private List<Object> datas = new ArrayList<>();

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private Gloading.Holder holder;
    private int page = 1;

    public static LivePhoneFrag getInstance(){
        return new LivePhoneFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_focus;
    }

    @Override
    public void init() {
        super.init();
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_live_all, new SlimInjector<ListLive>() {
                    @Override
                    public void onInject(ListLive data, IViewInjector injector) {
                        injector.visibility(R.id.iv_bg, View.GONE);
                        // The row binder only hides the background and delegates all anchor views
                        // to LiveHelper.
                        LiveHelper.bindLive(data, injector.findViewById(R.id.ll_live));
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
        // Unlike the other list pages, the first request is sent as soon as the views are wired.
        getData();
    }

    @Override
    public void updata() {
        super.updata();
        page = 1;
        getData();
        // Scrolls back to the top because the reload starts again from page 1.
        recyclerView.scrollToPosition(0);
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Must stay equal to the 50 checked in setData, or the end of the list is detected at the
        // wrong point.
        map.put("pageSize", 50);
        Api.post("api1_0_0/Index/phoneMainList", map, 0, this);
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            List<LiveBean> list = (List<LiveBean>) JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "phoneMainList"), "phoneMainList"), new TypeToken<List<LiveBean>>() {
            }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(List<LiveBean> list) {
        // A null list returns before page-1 clearing and before the adapter is notified, so the
        // rows already shown stay unchanged.
        if (list==null){
            return;
        }
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        // Fewer than 50 items marks the last page; the call passes delay 0, success true and
        // noMoreData true.
        if (list.size() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        // An empty page only refreshes the adapter, which matters on page 1 where the list was
        // just cleared.
        if (list.size() == 0) {
            mAdapter.notifyData(datas);
            return;
        }
        // 每行两个主播，先补齐上一行的空位
        if (datas.size() > 0) {
            ListLive live = (ListLive) datas.get(datas.size() - 1);
            if (live.right == null) {
                live.right = list.get(0);
                list.remove(0);
            }
        }
        // Example: after any gap is filled, 3 anchors give 3/2 + 3%2 = 2 rows, pairing items 0 and
        // 1, then item 2 alone on the left.
        int p = list.size() / 2 + list.size() % 2;
        for (int i = 0; i < p; i++) {
            ListLive live = new ListLive();
            live.left = list.get(i * 2);
            if (i * 2 + 1 < list.size()) {
                live.right = list.get(i * 2 + 1);
            }
            datas.add(live);
        }
        mAdapter.notifyData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Only failed requests roll page back, and page never drops below 1.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
        holder.showLoadSuccess();
    }
}
