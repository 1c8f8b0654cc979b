/*
 * Shows every medal in a three-column grid with pull-to-refresh, loaded from the server's medal
 * list endpoint. init sets up the bar, the refresh listener and an adapter that binds EquipMedal
 * items, then calls getData, which also runs on each pull. The request passes this activity along,
 * and the reply is handled in onResponseSuccess. That method digs the array string out of the
 * nested payload and hands it to setData, while onFinishRequest stops the refresh animation. datas
 * is the one list the adapter is fed, cleared and refilled on each load.
 */
package com.ralrinia.doumao.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.EquipMedal;
import com.ralrinia.doumao.ui.dialog.MedalDialog;
import com.ralrinia.doumao.widgets.GiftHeader;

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
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

/**
 *  全部勋章
 */
public class MedalAct extends BaseActivity {


    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    /**
     * Holds the item binding; it is given datas through notifyData after every load.
     */
    private EmptyAdapter mAdapter;
    /**
     * Cleared at the start of each setData, so a refresh replaces the list instead of appending to
     * it.
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    @Override
    public void init() {
        setNDStatus();
        actionBar.setTitle("全部勋章");
        actionBar.setStyle(1);
        LSActionBar actionBar = findViewById(R.id.action);
        actionBar.setBgAlpha(0);
        View view = findViewById(R.id.ll_root);
        GiftHeader header = findViewById(R.id.gif_header);
        header.setBackgroundColor(Color.TRANSPARENT);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // getData sends no paging parameter, so loading more is turned off and each pull reloads
        // the full list.
        srl.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_equip_medal, new SlimInjector<EquipMedal>() {
                    @Override
                    public void onInject(final EquipMedal data, IViewInjector injector) {
                        // The submit button is always hidden here, and the expiry line shows only
                        // when getHasThis() is 1; tapping the card opens a MedalDialog for that
                        // medal.
                        injector.gone(R.id.stv_submit)
                                .text(R.id.tv_title,data.getMedalBaseName())
                                .text(R.id.tv_desc,data.getMedalEndTime()+"到期")
                                .visibility(R.id.tv_desc,data.getHasThis()==1?View.VISIBLE:View.GONE)
                                .clicked(R.id.ll_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MedalDialog dialog = new MedalDialog(MedalAct.this,data);
                                        dialog.show();
                                    }
                                });
                        // A getHasThis() of 1 loads getMedalBaseImgUrl; 0 or any other value loads
                        // getMedalBaseImgNoUrl.
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic),data.getHasThis()==1?data.getMedalBaseImgUrl():data.getMedalBaseImgNoUrl());
                        // Each cell's root gets a fixed 120dp height, e.g. 360px on a 3x density
                        // screen, whatever height the item layout declares.
                        View contentView = injector.findViewById(R.id.cl_content);
                        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) contentView.getLayoutParams();
                        param.height = SizeUtils.dp2px(120);
                        contentView.setLayoutParams(param);
                    }
                });
        // First load; later loads come from the pull-to-refresh listener.
        getData();
    }

    public static void start(){
        ActivityUtils.startActivity(MedalAct.class);
    }

    private void getData(){
        Map<String,Object> map = new HashMap<>();
        // Only this fixed type and the path are sent; the reply comes back through
        // onResponseSuccess.
        map.put("type",3);
        Api.get("api1_0_0/UserCenter/medalAllList",map,0,this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            // The array sits two levels deep, at data.medalAllList.medalAllList, and is read as a
            // JSON string that setData parses.
            String arr = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject)call.getData(),"medalAllList"),"medalAllList");
            setData(arr);
        }else{
            ToastUtils.showShort(call.getMsg());
        }
    }
    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Stops the pull-to-refresh animation once the request is done, so an error reply does not
        // leave it spinning.
        srl.finishRefresh();
    }

    private void setData(String arr){
        datas.clear();
        // With an empty or null string, parsing is skipped and the empty list is shown in a
        // single-column layout.
        if(StringUtils.isEmpty(arr)){
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.notifyData(datas);
            return;
        }
        List<EquipMedal> list = JSONUtils.getList(arr, new TypeToken<List<EquipMedal>>(){}.getType());
        datas.addAll(list);
        // A parsed but empty array gets the same single-column layout; otherwise the three-column
        // grid is put back, e.g. when an empty load is followed by a refresh that returns medals.
        recyclerView.setLayoutManager(datas.isEmpty()?new LinearLayoutManager(this):new GridLayoutManager(this, 3));
        mAdapter.notifyData(datas);
    }
}
