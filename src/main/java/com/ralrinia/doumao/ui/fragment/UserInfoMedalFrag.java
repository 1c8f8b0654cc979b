/*
 * Shows the medals of one user, fetched from the equipment-center endpoint with type 3, in a
 * three-column grid with pull-to-refresh but no paging. init wires the refresh listener, the grid
 * and the medal binding, then calls getData. onResponseSuccess takes the equipmentList JSON string
 * and passes it to setData, which parses it into EquipMedal objects and replaces the whole list
 * each time. onFinishRequest closes the refresh indicator whether the call succeeded or not.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.EquipMedal;
import com.ralrinia.doumao.ui.dialog.MedalDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class UserInfoMedalFrag extends BaseFragment {
    @JIntent("uId")
    private String uId;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Holds the parsed EquipMedal items; it is cleared on every response because each request
     * returns the full list.
     */
    private List<Object> datas = new ArrayList<>();

    public static UserInfoMedalFrag getInstance(String uId) {
        UserInfoMedalFrag userInfoMedalFrag = new UserInfoMedalFrag();
        Bundle bundle = new Bundle();
        bundle.putString("uId", uId);
        userInfoMedalFrag.setArguments(bundle);
        return userInfoMedalFrag;
    }

    @Override
    public void init() {
        super.init();
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // getData sends no page parameter, so load-more is turned off and every refresh reloads
        // the full list.
        srl.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Passing true adds the 5dp spacing on the outer edges of the grid as well as between
        // cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(5), true));
        recyclerView.setBackgroundColor(0xffffffff);
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView).register(R.layout.item_equip_medal, new SlimInjector<EquipMedal>() {
            @Override
            public void onInject(EquipMedal data, IViewInjector injector) {
                View view = injector.findViewById(R.id.cl_content);
                // The cast to RecyclerView.LayoutParams requires cl_content to be the root view of
                // item_equip_medal.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(90);
                view.setLayoutParams(layoutParams);

                // The submit button is always hidden; the expiry line shows only when getHasThis()
                // returns 1, and tapping the item opens a MedalDialog for this medal.
                injector.gone(R.id.stv_submit)
                        .text(R.id.tv_title, data.getMedalBaseName())
                        .text(R.id.tv_desc, "到期时间:" + data.getMedalEndTime())
                        .visibility(R.id.tv_desc, data.getHasThis() == 1 ? View.VISIBLE : View.GONE)
                        .clicked(R.id.ll_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new MedalDialog(getContext(), data).show();
                            }
                        });
                ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_pic)), data.getMedalBaseImgUrl());
            }
        });
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Type 3 selects the medal list; the mount screen calls the same endpoint with type 2.
        map.put("type", 3);
        map.put("userId", uId);
        Api.get("api1_0_0/UserCenter/equipmentCenter", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "equipmentCenter");
            String j = JSONUtils.getJStr(json, "equipmentList");
            setData(j);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Closes the refresh indicator after both success and failure.
        srl.finishRefresh();
    }

    // 设置数据
    private void setData(String list) {
        // Clearing first means an empty response leaves nothing on screen.
        datas.clear();
        // An empty string stops here: a linear layout replaces the grid and the adapter is
        // notified with the cleared list.
        if (StringUtils.isEmpty(list)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter.notifyData(this.datas);
            return;
        }

        Type typeR = new TypeToken<List<EquipMedal>>() {
        }.getType();
        List<EquipMedal> dataList = JSONUtils.getList(list, typeR);
        datas.addAll(dataList);
        // The grid is used only when at least one medal was parsed; an empty array falls back to a
        // linear layout.
        recyclerView.setLayoutManager(datas.isEmpty() ? new LinearLayoutManager(getContext())
                : new GridLayoutManager(getContext(), 3));
        mAdapter.notifyData(this.datas);
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }
}
