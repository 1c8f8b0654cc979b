/*
 * Lists nearby anchors two per row, with a pull-to-refresh and load-more list that fetches 50
 * items per page. Before each fetch, requestLoc decides whether to obtain a location first: it
 * asks for location permission and starts a location fix only while isMustLoc is set and no fix
 * has been taken yet. getData sends the page number, an optional province filter and the current
 * coordinates. The reply passes through onResponseSuccess into setData, which packs anchors into
 * ListLive rows. onFinishRequest then rolls back page on failure and ends the loading indicators.
 */
package com.ralrinia.doumao.ui.fragment;

import com.blankj.utilcode.constant.PermissionConstants;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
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
import com.ralrinia.doumao.common.AmapUtils;
import com.ralrinia.doumao.ui.helper.LiveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.PermissionTools;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class LiveNearFrag extends BaseFragment {

    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Holds ListLive rows; each row has a left anchor and an optional right one, and only the last
     * row may have an empty right side.
     */
    private List<Object> datas = new ArrayList<>();

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private Gloading.Holder holder;
    private int page = 1;
    /**
     * True until the page first becomes visible; while set, requestLoc goes through the permission
     * and location step unless a fix already exists.
     */
    private boolean isMustLoc = true;

    public static LiveNearFrag getInstance() {
        return new LiveNearFrag();
    }

    /**
     * Province filter sent as userProv; when it is null or empty, the parameter is left out of the
     * request.
     */
    private String provinces;

    @Override
    public int getContentId() {
        return R.layout.frag_live_recyclerview;
    }

    /**
     * Called from the parent's province picker; storing the value before updata() means the reload
     * from page 1 already carries the new filter.
     */
    public void setProvinces(String provinces) {
        this.provinces = provinces;
        updata();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first visible moment triggers the initial load; the flag is cleared only after
            // updata() returns, so later refreshes skip the location step.
            if (isMustLoc) {
                updata();
                isMustLoc = false;
            }
        }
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
                        // The last argument is true only when the stored "isHui" preference equals
                        // 1.
                        LiveHelper.bindLive(data, injector.findViewById(R.id.ll_live), SPUtils.getInstance().getInt("isHui") == 1);
                        injector.findViewById(R.id.ll_left).findViewById(R.id.stv_city).setVisibility(View.GONE);
                        injector.findViewById(R.id.ll_right).findViewById(R.id.stv_city).setVisibility(View.GONE);
                        TextView left = injector.findViewById(R.id.ll_left).findViewById(R.id.tv_distance);
                        TextView right = injector.findViewById(R.id.ll_right).findViewById(R.id.tv_distance);
                        // Both distance labels are made visible, but the right one gets text only
                        // when the row has a right anchor.
                        left.setVisibility(View.VISIBLE);
                        right.setVisibility(View.VISIBLE);
                        LiveBean l = data.left;
                        left.setText(l.getDistance());
                        if (data.right != null) {
                            LiveBean r = data.right;
                            right.setText(r.getDistance());
                        }
                    }
                });
        mAdapter.notifyData(datas);

        // The wrapper shows a loading state until onFinishRequest calls showLoadSuccess.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances page before fetching; onFinishRequest steps it back if the
                // request fails.
                page++;
                requestLoc();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestLoc();
            }
        });
    }

    @Override
    public void updata() {
        super.updata();
        page = 1;
        requestLoc();
    }

    private void requestLoc() {
        // When a fix already exists or locating is no longer required, the fetch goes out at once
        // with whatever location AmapUtils holds.
        if (AmapUtils.getInstance().isGet || !isMustLoc) {
            getData();
            return;
        }
        PermissionTools.request(false, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                AmapUtils.getInstance().start(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // The fetch runs from the location callback, so it is sent only after the
                        // locator reports a result.
                        getData();
                    }
                }, isMustLoc);
            }

            @Override
            public void onDenied() {
                // Permission refusal still loads the list, using the location AmapUtils already
                // has.
                getData();
            }
        }, PermissionConstants.LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forces the location step again and reloads from page 1.
        if (requestCode == 1000) {
            isMustLoc = true;
            page = 1;
            requestLoc();
        }
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The 50 here must match the threshold in setData that marks the last page.
        map.put("pageSize", 50);
        if (!StringUtils.isEmpty(provinces)) {
            map.put("userProv", provinces);
        }

        map.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        map.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());
        Api.post("api1_0_0/Index/nearAnchorList", map, 0, this);
    }

    /**
     * Page 1 replaces the list and re-enables load-more; later pages append to it.
     */
    private void setData(List<LiveBean> list) {
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (list == null) {
            // The arguments are delay 0, success true and noMoreData true, so a null list ends
            // paging without an error state.
            srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(datas);
            return;
        }

        // A page shorter than 50 is treated as the last one and disables further load-more.
        if (list.size() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        // 每行两个主播，先补齐上一行的空位
        if (datas.size() > 0) {
            // Example: if the last row holds one anchor and 5 arrive, the first fills that gap and
            // the remaining 4 form two new full rows.
            ListLive live = (ListLive) datas.get(datas.size() - 1);
            if (live.right == null) {
                live.right = list.get(0);
                list.remove(0);
            }
        }
        // Number of rows rounded up: 5 anchors give 5/2 + 5%2 = 3 rows, the last with only a left
        // entry.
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
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            List<LiveBean> list = (List<LiveBean>) JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "nearAnchorList"), "nearAnchorList"), new TypeToken<List<LiveBean>>() {
            }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // On failure only, a page above 1 is decremented so that the next load-more asks for the
        // same page again.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }


}
