/*
 * Shows the mounts of one user, fetched from the equipment-center endpoint with type 2, in a
 * two-column grid with pull-to-refresh only. init registers the binding for image and name, wraps
 * the list in a loading holder and calls getData. onResponseSuccess parses the equipmentList
 * string into EquipCar items for setData, which replaces the list and picks the layout manager.
 * onFinishRequest closes the refresh indicator and switches the holder to its loaded state.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.EquipCar;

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
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class UserInfoMountFrag extends BaseFragment {
    private EmptyAdapter mAdapter;
    private Gloading.Holder holder;
    /**
     * Holds the current EquipCar items; it is replaced as a whole on each response.
     */
    private List<Object> datas = new ArrayList<>();
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JIntent("uId")
    private String uId;

    public static UserInfoMountFrag getInstance(String uId) {
        // Stores the id under "uId", the key the @JIntent on uId reads.
        UserInfoMountFrag userInfoMedalFrag = new UserInfoMountFrag();
        Bundle bundle = new Bundle();
        bundle.putString("uId", uId);
        userInfoMedalFrag.setArguments(bundle);
        return userInfoMedalFrag;
    }

    @Override
    public void init() {
        super.init();
        // 注册适配器
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Each item is bound by loading the car image into iv_pic and writing the car name into
        // tv_name.
        mAdapter.attachTo(recyclerView).register(R.layout.frag_userinfo_mount
                , new SlimInjector<EquipCar>() {
                    @Override
                    public void onInject(EquipCar data, IViewInjector injector) {
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getCarBaseImgUrl());
                        injector.text(R.id.tv_name, data.getCarBaseName());
                    }
                });
        // The holder stays in its loading state until onFinishRequest calls showLoadSuccess.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        // 设置事件
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // 显示加载中
        holder.showLoading();
        // 请求网络加载数据
        getData();
    }

    // 请求网络加载数据
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Type 2 selects mounts; the medal screen uses type 3 on the same endpoint.
        map.put("type", 2);
        map.put("userId", uId);
        Api.get("api1_0_0/UserCenter/equipmentCenter", map, 0, this);
    }

    // 加载数据
    private void setData(List<EquipCar> equipCarList) {
        // A null result is treated as an empty list, so a failed parse clears the screen instead
        // of throwing.
        if (equipCarList == null) {
            equipCarList = new ArrayList<>();
        }
        // 加载数据
        datas.clear();
        datas.addAll(equipCarList);
        // After notifying, an empty list gets a linear layout and any other list a two-column
        // grid.
        mAdapter.notifyData(datas);
        // 显示内容
        recyclerView.setLayoutManager(equipCarList.isEmpty() ?
                new LinearLayoutManager(getContext())
                : new GridLayoutManager(getContext(), 2));
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // getData always sends request code 0; a successful call with any other code shows its
            // message and calls getData again.
            if (call.getRequestCode() == 0) {
                JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "equipmentCenter");
                String j = JSONUtils.getJStr(json, "equipmentList");
                Type type = new TypeToken<List<EquipCar>>() {
                }.getType();
                List<EquipCar> equipCarList = JSONUtils.getList(j, type);
                setData(equipCarList);
            } else {
                ToastUtils.showShort(call.getMsg());
                getData();
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Runs after both success and failure, so the refresh indicator and the loading state are
        // always cleared.
        srl.finishRefresh();
        holder.showLoadSuccess();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }
}
