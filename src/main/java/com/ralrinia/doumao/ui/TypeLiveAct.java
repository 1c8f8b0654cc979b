/*
 * Shows the anchors of one live category as a two-column list that pages in 50 at a time. start
 * passes the category id and name as extras, and init sets up the list and pull-to-refresh.
 * getData then posts the page request. The shared page counter and pageLoaded flag link that
 * request to onResponseSuccess and onFinishRequest. setData pairs each response into ListLive rows
 * and appends them, or replaces the old rows when page is 1. A load-more that does not succeed
 * rolls page back, so the next pull asks for the same page again.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;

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
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.bean.LiveType;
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
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/**
 * 分类直播
 */
public class TypeLiveAct extends BaseActivity {

    /**
     * Wraps srl so a loading view covers the list until the first request finishes.
     */
    private Gloading.Holder holder;
    private EmptyAdapter mAdapter;
    /**
     * Backing list for the adapter; every entry is a ListLive holding up to two anchors, which
     * setData relies on when it casts the last entry.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * Page number starting at 1.
     */
    private int page = 1;
    /**
     * Set to false by getData and to true only when that request returns success; onFinishRequest
     * reads it.
     */
    private boolean pageLoaded;
    @JIntent("tid") private String tId;
    @JIntent("tName") private String tName;
    @JFindView(R.id.action_bar)private ActionBar actionBar;
    @JFindView(R.id.recyclerView) private RecyclerView recyclerView;
    @JFindView(R.id.srl) private SmartRefreshLayout srl;

    public static void start(Context context, LiveType.Type type){
        Intent starter = new Intent(context, TypeLiveAct.class);
        starter.putExtra("tid", type.getLiveTypeId());
        starter.putExtra("tName", type.getLiveTypeName());
        context.startActivity(starter);
    }


    @Override
    public void init() {
        super.init();

        actionBar.setTitle(tName);
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.attachTo(recyclerView).register(R.layout.item_live_all, new SlimInjector<ListLive>() {

            @Override
            public void onInject(ListLive data, IViewInjector injector) {
                LiveHelper.bindLive(data, injector.findViewById(R.id.ll_live));

            }
        });

        // Binds the still-empty list so the adapter has data before the first response arrives.
        mAdapter.notifyData(datas);

        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        // Load-more advances page before requesting. Refresh resets it to 1, which makes setData
        // clear the old rows.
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

    private void getData(){
        pageLoaded = false;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        // This 50 must match the size check in setData, which treats any shorter page as the last
        // one.
        map.put("pageSize", 50);
        map.put("liveTypeId", tId);
        Api.post("api1_0_0/Index/liveTypeAnchorList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            pageLoaded = true;
            JSONObject jObj=(JSONObject) call.getData();
            // The anchor array sits three objects deep, each level under the key
            // liveTypeAnchorList.
            jObj = JSONUtils.getJJson(jObj, "liveTypeAnchorList");
            jObj = JSONUtils.getJJson(jObj, "liveTypeAnchorList");
            String listJson = JSONUtils.getJStr(jObj, "liveTypeAnchorList");
            List<LiveBean> listBeans = (List<LiveBean>) JSONUtils.getList(listJson, new TypeToken<List<LiveBean>>(){}.getType());
            setData(listBeans);
        }else{
            ToastUtils.showShort(call.getMsg());
        }
    }


    private void setData(List<LiveBean> listBeans) {
        if(listBeans == null){
            return;
        }

        if(page == 1){
            datas.clear();
            srl.setNoMoreData(false);
        }
        // A short page means no more data. For example, 37 anchors close the footer with the
        // no-more-data state.
        if(listBeans.size() < 50){
            srl.finishLoadMore(0, true, true);//最后一页时，需要把底部设定为加载完成，并且状态为没有更多数据
        }

        // An empty page still re-binds datas, so a refresh that returns nothing clears the list.
        if(listBeans.size() == 0){
            mAdapter.notifyData(datas);
            return;
        }

        // A previous page with an odd count leaves its last row without a right anchor. The first
        // new anchor fills that slot and is removed, so pairing restarts at index 0. Example: page
        // 1 with 49 anchors gives 25 rows, the 25th half empty, and page 2's first anchor
        // completes it.
        if(datas.size() > 0){
            ListLive findLiveBean = (ListLive) datas.get(datas.size()-1);//找到上一页保留的一个数据
            if(findLiveBean.right == null){
                findLiveBean.right = listBeans.get(0);
                listBeans.remove(0);
            }
        }


        // Rows needed is the ceiling of count/2. For example, 7 anchors give 3 + 1 = 4 rows, and
        // the last row has only a left anchor.
        int size = (listBeans.size()/2 + listBeans.size() % 2);
        for (int i = 0; i < size; i++) {
            ListLive listLive  = new ListLive();
            listLive.left = listBeans.get(i*2);
            if(i*2+1 < listBeans.size()) {
                listLive.right = listBeans.get(i * 2 + 1);
            }
            datas.add(listLive);
        }

        mAdapter.notifyData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Runs after success or failure. If a load-more page did not load, page steps back so the
        // next pull retries it; page 1 is never decremented. Both indicators and the loading cover
        // are then cleared either way.
        if(!pageLoaded && page > 1){
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
        holder.showLoadSuccess();
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }
}
