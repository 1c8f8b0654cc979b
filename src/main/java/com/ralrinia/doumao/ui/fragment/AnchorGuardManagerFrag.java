/*
 * Shows a paged, pull-to-refresh list of either guard rows or manager rows for an anchor, chosen
 * by the type argument given to getInstance. init registers one row binder per bean class on the
 * same row layout, wires refresh and load-more to getData and sends the first request. The type is
 * sent to the server and also serves as the request code, so onResponseSuccess parses code 1 as
 * AnchorGuardBean and any other code as AnchorManagerBean, and setData adds the page to datas.
 * onFinishRequest ends the loading and refresh states after every list request, and a follow or
 * cancel action on a row reloads the list from page 1.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.AnchorGuardBean;
import com.ralrinia.doumao.bean.AnchorManagerBean;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class AnchorGuardManagerFrag extends BaseFragment {

    public static AnchorGuardManagerFrag getInstance(int type) {
        AnchorGuardManagerFrag fragment = new AnchorGuardManagerFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loading-state wrapper around the refresh layout; it shows a loading view from init until the
     * first list request finishes.
     */
    private Gloading.Holder holder;

    private EmptyAdapter mAdapter;
    /**
     * Rows currently shown; page 1 replaces them and later pages append to them.
     */
    private List<Object> datas = new ArrayList<>();

    /**
     * 1-based page to request next; it is raised before a load-more request and lowered again in
     * onFinishRequest if that request fails.
     */
    private int page = 1;

    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;


    /**
     * Read from the fragment arguments under the key type; it selects the list on the server and
     * the bean class used for parsing.
     */
    @JIntent("type")
    private int type;
    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }

    @Override
    public void init() {
        super.init();

        mAdapter = EmptyAdapter.create();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both binders use item_anchor_guard and are chosen by the class of each row object, so
        // datas may hold either bean type.
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_anchor_guard, new SlimInjector<AnchorGuardBean>() {
                    @Override
                    public void onInject(AnchorGuardBean data, IViewInjector injector) {
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar),
                                data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));

                        LevelHelper.bindLevelView((LinearLayout) injector.findViewById(R.id.ll_level), data.get_signList());

                        // tv_focus shows ic_com_focus_nor when isAttention equals "1" and
                        // ic_com_focus otherwise; tapping it posts followUser for that row's user.
                        injector.text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_type, data.getGuardBaseName())
                                .image(R.id.iv_type, getTypeRes(data.getGuardBaseName()))
                                .visible(R.id.tv_focus)
                                .image(R.id.tv_focus, data.getIsAttention().equals("1") ? R.drawable.ic_com_focus_nor : R.drawable.ic_com_focus)
                                .clicked(R.id.tv_focus, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> map = new ArrayMap<>();
                                        map.put("userId", data.getUserId());
                                        // The follow call uses its own callback and request code
                                        // 0. On success the list is requested again from the
                                        // first page.
                                        Api.post("api1_0_0/Index/followUser", map, 0, new CallBack() {
                                            @Override
                                            public void onResponseSuccess(RequestCall requestCall) {
                                                if (requestCall.isSuccess()) {
                                                    page = 1;
                                                    getData();
                                                } else {
                                                    ToastUtils.showShort(requestCall.getMsg());
                                                }
                                            }
                                        });
                                    }
                                });

                    }
                })
                .register(R.layout.item_anchor_guard, new SlimInjector<AnchorManagerBean>() {
                    @Override
                    public void onInject(AnchorManagerBean data, IViewInjector injector) {

                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar),
                                data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));

                        LevelHelper.bindLevelView((LinearLayout) injector.findViewById(R.id.ll_level), data.get_signList());

                        // Manager rows reuse the guard layout and turn stv_focus into a
                        // cancel-management button; a successful cancelGuard reloads the list from
                        // page 1, and a failure shows the server message.
                        injector.text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_type, data.getUserSign())
                                .visible(R.id.stv_focus)
                                .text(R.id.stv_focus, "取消管理")
                                .clicked(R.id.stv_focus, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> map = new ArrayMap<>();
                                        map.put("userId", data.getUserId());
                                        Api.post("api1_0_0/UserCenter/cancelGuard", map, 0, new CallBack() {
                                            @Override
                                            public void onResponseSuccess(RequestCall requestCall) {
                                                super.onResponseSuccess(requestCall);
                                                if (requestCall.isSuccess()) {
                                                    page = 1;
                                                    getData();
                                                } else {
                                                    ToastUtils.showShort(requestCall.getMsg());
                                                }
                                            }
                                        });
                                    }
                                });

                    }
                });

        // Binds the still empty list before any data arrives.
        mAdapter.notifyData(datas);

        holder = Gloading.getDefault().wrap(srl);

        // The loading view stays until onFinishRequest reports the first list request done.
        holder.showLoading();

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; if that load-more fails, onFinishRequest
                // undoes the step.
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

    /**
     * Picks a guard icon from the guard name. An empty name gives ic_guard_y; otherwise the first
     * of 月, 年, 季 found, checked in that order, decides, and a name with none of them also gets
     * ic_guard_y. For example 季度守护 gives ic_guard_j, while a name holding both 月 and 年 gives
     * ic_guard_y.
     */
    private int getTypeRes(String type) {

        if (StringUtils.isEmpty(type)) {
            return R.drawable.ic_guard_y;
        }

        if (type.contains("月")) {
            return R.drawable.ic_guard_y;
        } else if (type.contains("年")) {
            return R.drawable.ic_guard_n;
        } else if (type.contains("季")) {
            return R.drawable.ic_guard_j;
        }
        return R.drawable.ic_guard_y;
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // 50 is also the threshold setData uses to spot the last page.
        map.put("pageSize", 50);
        map.put("type", type);
        // type is passed as the request code as well, and onResponseSuccess reads it to choose the
        // bean class.
        Api.get("api1_0_0/UserCenter/anchorGuardManage", map, type, this);
    }


    /**
     * On page 1 the old rows are dropped and the no-more-data flag is cleared, so a refresh can
     * page again. A page shorter than 50 rows, or a null list, ends load-more with no more data.
     * For example, page 2 returning 20 rows appends them and turns further load-more off, while
     * exactly 50 rows leaves it on.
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
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            JSONObject object = JSONUtils.getJJson((JSONObject) requestCall.getData(), "anchorGuardManage");
            String data = JSONUtils.getJStr(object, "guardManageList");
            if (requestCall.getRequestCode() == 1) {
                setData(JSONUtils.getList(data, new TypeToken<List<AnchorGuardBean>>() {
                }.getType()));
            } else {
                setData(JSONUtils.getList(data, new TypeToken<List<AnchorManagerBean>>() {
                }.getType()));
            }
        } else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Only a failed load-more is undone: a failure on page 3 drops page back to 2, so the next
        // pull asks for page 3 again, and page 1 has nothing to undo.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        // The loading view is replaced and both spinners are stopped after every list request,
        // whether it succeeded or not.
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
