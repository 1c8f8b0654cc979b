/*
 * Lists the current user's moments page by page, with pull to refresh and load more. page is the
 * shared cursor: refresh resets it to 1, load more increments it, and a failed request steps it
 * back. Each response appends to datas, clearing it first on page 1. onFinishRequest then hides
 * the loading view, passes the whole list to CommunityHelper and stops the refresh and load
 * spinners.
 */
package com.ralrinia.doumao.ui;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.helper.CommunityHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/**
 * Describe:我的动态
 */
public class MyMomentsAct extends BaseActivity {

    public static void start() {
        ActivityUtils.startActivity(MyMomentsAct.class);
    }

    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    private   CommunityHelper   helper;
    private   Gloading.Holder   holder;
    private   String            uId, topicId;
    /**
     * 1-based number of the page to request next.
     */
    private   int               page = 1;
    /**
     * All items loaded across pages, handed as a whole to helper.notifyData.
     */
    private   ArrayList<Object> datas = new ArrayList<>();

    @Override
    public void init() {
        super.init();
        uId = UserInfo.getBaseInfo().getUserId();
        ((ActionBar) findViewById(R.id.action_bar)).setTitle("我的动态");
        // Gloading wraps the refresh layout to show a loading state until the first request
        // finishes.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        recyclerView.setBackgroundColor(0xffffffff);
        helper = new CommunityHelper(this, recyclerView);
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
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("topicId", topicId);
        map.put("page", page);
        map.put("userId", uId);
        Api.post("api1_0_0/Moments/getMomentsList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            switch (call.getRequestCode()) {
                case 0:
                    String content = JSONUtils.getJStr((JSONObject) call.getData(), "getMomentsList");
                    List<ArticleBean> datas2 = JSONUtils.getList(content, new TypeToken<List<ArticleBean>>() {
                    }.getType());
                    // Page 1 replaces the list and re-enables the load more that an earlier short
                    // page turned off.
                    if (page == 1) {
                        datas.clear();
                        srl.setNoMoreData(false);
                    }
                    if (datas2 != null) {
                        datas.addAll(datas2);
                        // A page of fewer than 20 items is taken as the last one. For example, 7
                        // items shows the no-more-data footer, while exactly 20 allows another
                        // load.
                        if (datas2.size() < 20)
                            srl.finishLoadMore(0, true, true);
                    }
                    break;
            }
        } else {
            // Steps back the page that failed, for example from 3 to 2, so the next load more asks
            // for page 3 again. Page 1 is never reduced.
            if (call.getRequestCode() == 0 && page > 1)
                page--;
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // The same rollback applies when the request fails at the network level.
        if (call.getRequestCode() == 0 && page > 1)
            page--;
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Runs on success and failure alike, so the list is redrawn and the loading view cleared
        // either way.
        if (call.getRequestCode() == 0) {
            holder.showLoadSuccess();
            helper.notifyData(datas);
        }
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
