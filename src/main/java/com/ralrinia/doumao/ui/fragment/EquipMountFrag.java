/*
 * Lists the user's mounts in a two-column grid, each with an equip or unequip button. init sets up
 * the adapter, the grid spacing and refresh, then updata triggers getData. Both the list request
 * (code 0) and the equip request (code 1) report to this fragment. onResponseSuccess parses the
 * list for code 0; for code 1 it toasts and requests the list again, so every change ends with a
 * fresh load. A BuyState event from the event bus also reloads the list.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.CarsBean;
import com.ralrinia.doumao.bean.EquipCar;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.dialog.BuyCarDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class EquipMountFrag extends BaseFragment {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    private Gloading.Holder holder;

    public static EquipMountFrag getInstance() {
        return new EquipMountFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }

    private EmptyAdapter mAdapter;
    /**
     * A single list is handed to the adapter in init and refilled in place by setData before each
     * notifyData.
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    public void init() {
        super.init();
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each cell gets 10dp on the left and top. On the first row, position 1 is odd and
            // also gets 10dp on its right, so the row reads 10dp, cell, 10dp, cell, 10dp.
            private int dp10 = SizeUtils.dp2px(10);


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.left = dp10;
                outRect.top = dp10;
                // right column also gets the outer right spacing
                if (childAdapterPosition % 2 != 0) {
                    outRect.right = dp10;
                }
            }
        });
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_equip_mount, new SlimInjector<EquipCar>() {

                    @Override
                    public void onInject(final EquipCar data, IViewInjector injector) {
                        // isUsed is the string "2" for the equipped mount, which gets a filled
                        // button with white text and the unequip label plus a 1dp cell stroke. Any
                        // other value gives an outlined accent-color button with the equip label
                        // and no cell stroke.
                        boolean isUsed = data.getIsUsed().equals("2");
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getCarBaseImgUrl());
                        injector.text(R.id.tv_name, data.getCarBaseName())
                                .text(R.id.tv_time, "到期时间:" + data.getCarLastTime())
                                .clicked(R.id.stv_renew, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Both labels run the same action: posting equipmentOn
                                        // with the mount's id.
                                        changeEquip(data);
                                    }
                                });
                        SuperTextView superTextView = injector.findViewById(R.id.stv_renew);
                        superTextView.setShaderEnable(isUsed);
                        superTextView.setTextColor(isUsed ? Color.WHITE : 0xFF04BDF6);
                        superTextView.setStrokeWidth(isUsed ? 0 : SizeUtils.dp2px(0.5f));
                        superTextView.setText(isUsed ? "卸下" : "装备");
                        ((SuperTextView) injector.findViewById(R.id.stv_bg)).setStrokeWidth(isUsed ? SizeUtils.dp2px(1) : 0);
                    }
                });
        mAdapter.notifyData(datas);
        // The status view wraps the refresh layout itself; the loading view stays up until
        // onFinishRequest shows success.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        updata();
    }



    @Subscribe
    public void onEvent(Event.BuyState buyState) {
        getData();
    }

    private void renewal(EquipCar datum) {
        CarsBean.CarListBean carListBean = new CarsBean.CarListBean();
        carListBean.setCarBaseName(datum.getCarBaseName());
        carListBean.setCarBaseId(datum.getCarBaseId());
        carListBean.setCarBaseMoney(datum.getCarBaseMoney());
        carListBean.setCarBaseImgUrl(datum.getCarBaseImgUrl());
        new BuyCarDialog(getContext(), carListBean).show();
    }

    private void changeEquip(EquipCar datum) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("equipmentId", datum.getCarBaseId());
        map.put("type", 2);
        // Request code 1 lets onResponseSuccess tell this reply apart from the list reply, which
        // uses 0.
        Api.post("api1_0_0/UserCenter/equipmentOn", map, 1, EquipMountFrag.this);
    }

    @Override
    public void updata() {
        super.updata();
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        Api.get("api1_0_0/UserCenter/equipmentCenter", map, 0, this);
    }

    private void setData(List<EquipCar> equipCars) {
        datas.clear();
        if (equipCars != null)
            datas.addAll(equipCars);
        // An empty list uses a single-column LinearLayoutManager, so any row shown for no data
        // spans the full width; otherwise a fresh 2-column grid is set. The decoration's
        // odd-position rule assumes that grid.
        recyclerView.setLayoutManager(datas.isEmpty() ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
        mAdapter.notifyData(datas);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            // Code 0 is the list reply. Any other code is an equip reply, which toasts the server
            // message and refetches so the button states match the server.
            if (requestCall.getRequestCode() == 0) {
                JSONObject equipmentCenter = JSONUtils.getJJson((JSONObject) requestCall.getData(), "equipmentCenter");
                // Here equipmentList is parsed directly as one array of EquipCar, with no split
                // into owned and unowned lists.
                String equipmentList = JSONUtils.getJStr(equipmentCenter, "equipmentList");
                List<EquipCar> equipCars = JSONUtils.getList(equipmentList, new TypeToken<List<EquipCar>>() {
                }.getType());
                setData(equipCars);
            } else {
                ToastUtils.showShort(requestCall.getMsg());
                getData();
            }
        } else
            ToastUtils.showShort(requestCall.getMsg());
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // Success is shown for every finished request, including one whose isSuccess is false, so
        // a failed first load shows the grid rather than an error view.
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }

}
