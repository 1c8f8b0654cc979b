/*
 * Runs a diamond shop: it fetches the shop list with the user's balance, shows the balance, lays
 * the items out three per row, and lets the user buy an item after confirming in a
 * BuyDiamondDialog. The list request reports to this activity, whose onResponseSuccess refills
 * datas and stores the balance; onFinishRequest then picks the layout manager, pushes datas to the
 * adapter and ends pull-to-refresh. A purchase posts through its own CallBack, and on success it
 * broadcasts Event.BuyState(0) and requests the list again so the balance and items reload.
 * Pull-to-refresh also reloads, and load-more is off.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.dialog.BuyDiamondDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 钻石商城
 *
 */
public class DiamondAct extends BaseActivity {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.tv_money)
    private TextView tv_money;
    /**
     * Preference key under which the last balance string is saved.
     */
    public final static String DIAMOND = "diamondconut";
    /**
     * Items from the last successful list response, shared by response handling, binding and the
     * margin calculation.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    public static void start(){
        ActivityUtils.startActivity(DiamondAct.class);
    }

    @Override
    public void init() {
        super.init();
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView).register(R.layout.item_diamond_good, new SlimInjector<Diamond>() {
            @Override
            public void onInject(Diamond data, IViewInjector injector) {
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic),data.getGoodImg());
                // The unit line joins count and unit directly, so "5" and "x" give "5x".
                injector.text(R.id.tv_name,data.getGoodName())
                        .text(R.id.tv_unit,data.getGoodsCount()+data.getGoodsUnit())
                        .text(R.id.stv_buy,data.getGoodDiamond()+"钻石")
                .clicked(R.id.stv_buy, v -> new BuyDiamondDialog(DiamondAct.this,data)
                        .setBuyListener(() -> toBuy(data))
                        .show());
                // Margins are set on every bind because recycled views can move between columns.
                View view = injector.findViewById(R.id.fl_content);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Margins come from the item's index in datas: the first column gets 15dp left and
                // the others 10dp, and only the third column gets 15dp right, so index 0 is 15/0,
                // index 1 is 10/0 and index 2 is 10/15.
                if((datas.indexOf(data)+1)%3==0){
                    params.rightMargin =SizeUtils.dp2px(15);
                }else {
                    params.rightMargin =SizeUtils.dp2px(0);
                }
                if(datas.indexOf(data)%3==0){//3x
                    params.leftMargin =SizeUtils.dp2px(15);
                }else {
                    params.leftMargin =SizeUtils.dp2px(10);
                }
                view.setLayoutParams(params);
            }
        });
        getData();
    }
    /**
     * Posts the item id and reports back through a dedicated callback, so purchase results do not
     * pass through this activity's list handlers.
     */
    private void toBuy(Diamond diamond){
        Map<String,Object> params = new ArrayMap<>();
        params.put("baseIntegralShopId",diamond.getBaseIntegralShopId());
        Api.post("api1_0_0/Shop/buyDiamondShop",params,0,new CallBack(){
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                // The server message is toasted whether or not the purchase succeeded.
                ToastUtils.showShort(call.getMsg());
                if(call.isSuccess()){
                    // On success, bus listeners are notified and the list is fetched again so the
                    // balance and items reflect the purchase.
                    EventBus.getDefault().post(new Event.BuyState(0));
                    getData();
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {
                super.onResponseError(throwable, call);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }
    private void getData() {
        // The result arrives in this activity's onResponseSuccess and onFinishRequest.
        Api.get("api1_0_0/Shop/diamondShopList",0,this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            JSONObject data = JSONUtils.getJJson((JSONObject) call.getData(),"diamondShopList");
            String diamond = JSONUtils.getJStr(data,"userDiamond");
            // The balance is saved as the received text under DIAMOND so it can be read back by
            // that key.
            SPUtils.getInstance().put(DIAMOND,diamond);
            tv_money.setText("剩余钻石："+diamond);
            List<Diamond> diamonds = (List<Diamond>) JSONUtils.getList(JSONUtils.getJStr(data,"diamondShopList"),new TypeToken<List<Diamond>>(){}.getType());
            // On success the old items are dropped and a null parse leaves the list empty; on
            // failure datas is untouched, so the previous items stay.
            datas.clear();
            if(diamonds!=null)datas.addAll(diamonds);
        }else ToastUtils.showShort(call.getMsg());
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // An empty list gets a linear layout and a non-empty one a three-column grid, chosen again
        // each time results are applied.
        recyclerView.setLayoutManager(datas.isEmpty()?new LinearLayoutManager(this):new GridLayoutManager(this,3));
        mAdapter.notifyData(datas);
        // Ends the pull-to-refresh animation after the data is pushed.
        srl.finishRefresh();
    }
    /**
     * Shop item parsed from the "diamondShopList" array; its id is sent when buying and its image,
     * name, price, count and unit fill the cell.
     */
    public class Diamond{

        private String baseIntegralShopId;
        private String goodImg;
        private String goodName;
        private String goodDiamond;
        private String goodsCount;
        private String goodsUnit;
        private String baseIntegralShopType;
        private String relatedId;

        public void setBaseIntegralShopId(String baseIntegralShopId) {
            this.baseIntegralShopId = baseIntegralShopId;
        }

        public String getBaseIntegralShopId() {
            return baseIntegralShopId;
        }

        public void setBaseIntegralShopType(String baseIntegralShopType) {
            this.baseIntegralShopType = baseIntegralShopType;
        }

        public String getBaseIntegralShopType() {
            return baseIntegralShopType;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public String getRelatedId() {
            return relatedId;
        }
        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodDiamond(String goodDiamond) {
            this.goodDiamond = goodDiamond;
        }

        public String getGoodDiamond() {
            return goodDiamond;
        }

        public void setGoodsUnit(String goodsUnit) {
            this.goodsUnit = goodsUnit;
        }

        public String getGoodsUnit() {
            return goodsUnit;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodImg(String goodImg) {
            this.goodImg = goodImg;
        }

        public String getGoodImg() {
            return goodImg;
        }
    }
    @Override
    public int getContentId() {
        return R.layout.act_diamond;
    }
}
