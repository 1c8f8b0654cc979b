/*
 * Shows a paged, pull-to-refresh list of users from the guardManage endpoint, where the fragment's
 * type argument picks between guard rows and manager rows. init registers a row binder for each
 * bean class, covers the refresh layout with a loading view and requests page 1. Refresh resets
 * page to 1 and load-more advances it before getData runs. onResponseSuccess parses the reply for
 * the current type and hands it to setData, which replaces or appends rows. onFinishRequest steps
 * back a failed page and closes the loading view and indicators, so page and datas are the state
 * these callbacks share.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.GMGuard;
import com.ralrinia.doumao.bean.GMManger;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.UserInfoAct;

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

public class GuardManagerFrag extends BaseFragment {
    /**
     * Filled from the arguments key that getInstance writes; 1 gives guard rows, any other value
     * gives manager rows.
     */
    @JIntent("type")
    private int type;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Backing list for the adapter, filled with one bean class chosen by type, since every
     * response is parsed for the same request code.
     */
    private List<Object> datas = new ArrayList<>();
    private Gloading.Holder holder;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * One-based page sent with each request; refresh resets it, load-more advances it and a failed
     * load-more steps it back.
     */
    private int page = 1;

    public static GuardManagerFrag getInstance(int type) {
        GuardManagerFrag instance = new GuardManagerFrag();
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
        // Both injectors use item_guard_manager, so one adapter can bind either bean class, each
        // item going to the injector for its class.
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_guard_manager, new SlimInjector<GMGuard>() {
                    @Override
                    public void onInject(GMGuard data, IViewInjector injector) {
                        bindView(data, injector);
                        // Guard rows show the expiry time and hide the fan and follow counts;
                        // tapping a row opens the profile for getGuanUserId.
                        injector.text(R.id.tv_time, "到期时间:" + data.getLastTime())
                                .gone(R.id.tv_fans).gone(R.id.tv_focus)
                                .clicked(R.id.cl_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UserInfoAct.start(getContext(), data.getGuanUserId());
                                    }
                                });
                    }
                })
                .register(R.layout.item_guard_manager, new SlimInjector<GMManger>() {
                    @Override
                    public void onInject(GMManger data, IViewInjector injector) {
                        bindView(data, injector);
                        // Manager rows do the reverse: no time, but fan and follow counts.
                        injector.gone(R.id.tv_time).text(R.id.tv_fans, data.getFenCount())
                                .text(R.id.tv_focus, data.getFollowCount())
                                .clicked(R.id.cl_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UserInfoAct.start(getContext(), data.getGuanUserId());
                                    }
                                });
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

    /**
     * Fills the name, avatar, level badge and live-state animation for both bean classes; the
     * branches differ only in the cast. The badge is loaded from app assets at the path ResUtils
     * builds, with disk caching off, and is left as it is when the bean has no level info. Live
     * status "2" picks gif_live, any other value gif_live_nor.
     */
    private void bindView(Object o, IViewInjector injector) {
        if (o instanceof GMGuard) {
            GMGuard guard = (GMGuard) o;
            injector.text(R.id.tv_name, guard.getUserName());
            ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), guard.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
            ImageView iv_level = injector.findViewById(R.id.iv_level);
            if (guard.getAnchorLevelInfo() != null) {
                ImgUtils.Glide(iv_level, "file:///android_asset/" + ResUtils.getALevelPath(guard.getAnchorLevelInfo().getAnchorLevel()), RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            }
            Glide.with(this).load(guard.getLiveRoomStatus().equals("2") ? R.drawable.gif_live : R.drawable.gif_live_nor).into((ImageView) injector.findViewById(R.id.iv_state));
        } else if (o instanceof GMManger) {
            GMManger guard = (GMManger) o;
            injector.text(R.id.tv_name, guard.getUserName());
            ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), guard.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
            ImageView iv_level = injector.findViewById(R.id.iv_level);
            if (guard.getAnchorLevelInfo() != null) {
                ImgUtils.Glide(iv_level, "file:///android_asset/" + ResUtils.getALevelPath(guard.getAnchorLevelInfo().getAnchorLevel()), RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            }
            Glide.with(this).load(guard.getLiveRoomStatus().equals("2") ? R.drawable.gif_live : R.drawable.gif_live_nor).into((ImageView) injector.findViewById(R.id.iv_state));
        }
    }

    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        // Must stay equal to the 50 that setData uses to detect the last page.
        params.put("pageSize", 50);
        params.put("type", type);
        // type doubles as the request code, which onResponseSuccess reads back to pick GMGuard or
        // GMManger.
        Api.get("api1_0_0/UserCenter/guardManage", params, type, this);
    }

    /**
     * Page 1 clears old rows and re-enables load-more, while later pages append. A page shorter
     * than 50, or a null list, calls finishLoadMore with noMoreData set; e.g. 30 rows on page 2
     * are appended and further load-more stops until the next refresh.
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
            JSONObject data = (JSONObject) call.getData();
            // The list arrives as a JSON string nested twice under the key guardManage.
            String json = JSONUtils.getJStr(JSONUtils.getJJson(data, "guardManage"), "guardManage");
            if (call.getRequestCode() == 1) {
                List<GMGuard> gMGuards = JSONUtils.getList(json, new TypeToken<List<GMGuard>>() {
                }.getType());
                setData((List) gMGuards);
            } else {
                List<GMManger> gMMangers = JSONUtils.getList(json, new TypeToken<List<GMManger>>() {
                }.getType());
                setData((List) gMMangers);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // e.g. page 3 fails and goes back to 2, so the next load-more asks for 3 again; page 1 is
        // never lowered.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        // Also runs after a failed call, so the loading view and both indicators are always
        // closed.
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
