/*
 * Shows one wallet-detail list, chosen by the integer "type" argument, as a paged vertical list
 * with refresh and load-more. getData sends type both as a query parameter and as the request
 * code, and onResponseSuccess switches on that code to pick the item class: 1 WalletListBean, 2
 * SentGiftItem, 3 GetGiftItem, 4 WalletDetail. The adapter has a binding registered for each of
 * these classes, each delegating to WalletHelper. Paging follows the same pattern as the gallery:
 * page is changed before getData, pages hold 50 items, and onFinishRequest rolls page back when a
 * load-more fails.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;

import androidx.collection.ArrayMap;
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
import com.ralrinia.doumao.bean.GetGiftItem;
import com.ralrinia.doumao.bean.SentGiftItem;
import com.ralrinia.doumao.bean.WalletDetail;
import com.ralrinia.doumao.bean.WalletListBean;
import com.ralrinia.doumao.ui.helper.WalletHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class WalletDeatilFrag extends BaseFragment {
    /**
     * Read from the arguments; values 1 to 4 map to an item class, any other value yields a null
     * list.
     */
    @JIntent("type")
    private int type;
    private List<Object> datas = new ArrayList<>();
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private EmptyAdapter mAdapter;
    private Gloading.Holder holder;
    /**
     * 1-based page last requested; reset on refresh, raised on load-more and lowered again on
     * failure.
     */
    private int page = 1;

    public static WalletDeatilFrag getInstance(int i) {
        WalletDeatilFrag walletDeatilFrag = new WalletDeatilFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        walletDeatilFrag.setArguments(bundle);
        return walletDeatilFrag;
    }


    @Override
    public void init() {
        super.init();
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter picks a binding by item class; sent and received gifts share item_gift_list
        // but use different binders.
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_wallet_list, new SlimInjector<WalletListBean>() {
                    @Override
                    public void onInject(WalletListBean data, IViewInjector injector) {
                        WalletHelper.bindItemView(data, injector);
                    }
                })
                .register(R.layout.item_wallet_other, new SlimInjector<WalletDetail>() {
                    @Override
                    public void onInject(WalletDetail data, IViewInjector injector) {
                        WalletHelper.bindOtherView(data, injector);
                    }
                })
                .register(R.layout.item_gift_list, new SlimInjector<SentGiftItem>() {
                    @Override
                    public void onInject(SentGiftItem data, IViewInjector injector) {
                        WalletHelper.bindSentGift(data, injector);
                    }
                })
                .register(R.layout.item_gift_list, new SlimInjector<GetGiftItem>() {
                    @Override
                    public void onInject(GetGiftItem data, IViewInjector injector) {
                        WalletHelper.bindGetGift(data, injector);
                    }
                });
        // Attaches the empty list at once so the adapter has data before the first response
        // arrives.
        mAdapter.notifyData(datas);
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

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
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        map.put("pageSize", 50);
        map.put("type", type);
        // Passing type as the request code lets onResponseSuccess choose the parse class from the
        // call itself.
        Api.get("api1_0_0/UserCenter/myWalletList", map, type, WalletDeatilFrag.this);
    }

    private void setData(List<Object> list) {
        // Page 1 means a first load or refresh: old rows are dropped and load-more is re-enabled.
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (list != null) {
            // Fewer than 50 rows marks the last page; for example 12 rows on page 3 ends
            // load-more.
            if (list.size() < 50) {
                srl.finishLoadMore(0, true, true);
            }
            datas.addAll(list);
            mAdapter.notifyData(datas);
        } else {
            // The adapter is still notified so rows cleared by a page-1 reload disappear from the
            // list.
            mAdapter.notifyData(datas);
            srl.finishLoadMore(0, true, true);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Both the outer object and the inner array are read under the key myWalletList.
            JSONObject json = JSONUtils.getJJson(((JSONObject) call.getData()), "myWalletList");
            String j = JSONUtils.getJStr(json, "myWalletList");
            // Stays null when the request code matches no case, and setData then stops load-more.
            List list = null;
            switch (call.getRequestCode()) {
                case 1:
                    // This Type local is in scope for the whole switch block, so later cases
                    // assign to it; it hides the int field type inside the switch.
                    Type type = new TypeToken<List<WalletListBean>>() {
                    }.getType();
                    list = JSONUtils.getList(j, type);
                    break;
                case 2:// 送出的礼物
                    type = new TypeToken<List<SentGiftItem>>() {
                    }.getType();
                    list = JSONUtils.getList(j, type);
                    break;
                case 3:// 收到的礼物
                    type = new TypeToken<List<GetGiftItem>>() {
                    }.getType();
                    list = JSONUtils.getList(j, type);
                    break;
                case 4:
                    type = new TypeToken<List<WalletDetail>>() {
                    }.getType();
                    list = JSONUtils.getList(j, type);
                    break;
            }
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Undoes the load-more increment so the same page is requested next time.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }
}
