/*
 * Shows PK anchors one entry per row, fetched with GET from pkAnchorList in pages of 50, with
 * pull-to-refresh and load-more. init wires the list and then calls updata() for the first page.
 * Each reply's array is turned element by element into PkBean rows by setData, and onFinishRequest
 * restores page on failure and ends the loading states.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.PkBean;
import com.ralrinia.doumao.ui.helper.LiveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class LivePkFrag extends BaseFragment {

    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    private List<Object> datas = new ArrayList<>();

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private Gloading.Holder holder;
    private int page = 1;

    public static LivePkFrag getInstance() {
        return new LivePkFrag();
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
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_live_all, new SlimInjector<PkBean>() {
                    @Override
                    public void onInject(PkBean data, IViewInjector injector) {
                        // Unlike the paired lists, each row is one PkBean, and the vs marker is
                        // shown on every row.
                        injector.visibility(R.id.iv_bg, View.GONE).visibility(R.id.iv_vs, View.VISIBLE);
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
        // The first load goes through updata(), so it always starts from page 1.
        updata();
    }

    @Override
    public void updata() {
        super.updata();
        page = 1;
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 50);
        // This endpoint is requested with GET, while the sibling list pages use POST.
        Api.get("api1_0_0/Index/pkAnchorList", map, 0, this);
    }


    /**
     * Page 1 clears the rows and re-enables load-more; a null array ends paging, with noMoreData
     * set to true, and still refreshes the adapter.
     */
    private void setData(JSONArray array) {
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (array == null) {
            srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(datas);
            return;
        }

        // A page of fewer than 50 elements is treated as the last one.
        if (array.length() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        try {
            // Each element is read as a string and handed to PkBean; a JSONException stops the
            // loop, but rows added before it stay in the list and are still shown.
            for (int i = 0; i < array.length(); i++) {
                datas.add(new PkBean(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyData(datas);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The array is read from the key "pkAnchorList" inside the object stored under that
            // same key.
            setData(JSONUtils.getJJsonArr(JSONUtils.getJJson((JSONObject) call.getData(), "pkAnchorList"), "pkAnchorList"));
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Steps page back after a failed load-more so that the next attempt repeats the same page.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }


}
