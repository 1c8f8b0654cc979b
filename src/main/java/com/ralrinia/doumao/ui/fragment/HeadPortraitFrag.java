/*
 * Lists purchasable shop items, each with an image, name and monthly price, and opens
 * BuyHeadProDialog for the one whose buy button is tapped. init turns off load-more, registers the
 * row binder and calls shopIncoFrameList with request code 0, and pull-to-refresh repeats that
 * same call. onResponseSuccess parses the item list for setData, then stores the user's balance in
 * userMoney. Each buy click passes that balance to the dialog. onFinishRequest stops the refresh
 * indicator.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.BuyHeadProDialog;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class HeadPortraitFrag extends BaseFragment {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter adapter;
    /**
     * Created on the first non-empty result and reused afterwards, so repeated refreshes don't
     * stack a second spacing decoration.
     */
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Balance string from the latest successful response; null until one arrives, and passed as it
     * is into each purchase dialog.
     */
    private String userMoney;

    public static HeadPortraitFrag getInstance() {
        return new HeadPortraitFrag();
    }


    @Override
    public int getContentId() {
        return R.layout.frag_head_portrait;
    }

    @Override
    public void init() {
        super.init();
        // The endpoint is called with no page parameters, so each response holds the whole list
        // and only refresh is offered.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same call as init, so a refresh reloads the full list through onResponseSuccess.
                Api.get("api1_0_0/Shop/shopIncoFrameList", 0, HeadPortraitFrag.this);
            }
        });
        adapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
        emptyBean.bgColor = 16777216;
        adapter.setEmptyBean(emptyBean);
        adapter.attachTo(recyclerView)
                .register(R.layout.item_head_pro, new SlimInjector<HeadPortrait>() {
                    @Override
                    public void onInject(HeadPortrait data, IViewInjector injector) {
                        ImageView iv_pic = injector.findViewById(R.id.iv_pic);
                        Drawable coin = getContext().getResources().getDrawable(R.drawable.ic_coin);
                        // Price text is the money value, then the coin image inline, then a
                        // per-month suffix.
                        SpanUtils realMoney = new SpanUtils();
                        realMoney.append(data.getIconFrameBaseMoney())
                                .appendImage(coin)
                                .append("/月");
                        ImgUtils.Glide(iv_pic, data.getIconFrameBaseImgUrl());

                        injector.text(R.id.tv_name, data.getIconFrameBaseName()).text(R.id.tv_money, realMoney.create())
                                .clicked(R.id.stv_buy, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads userMoney at click time, so the dialog gets the
                                        // balance from the latest response, not the one current
                                        // when the row was bound.
                                        BuyHeadProDialog dialog = new BuyHeadProDialog(getContext(), data, userMoney);
                                        dialog.show();
                                    }
                                });
                    }
                });
        Api.get("api1_0_0/Shop/shopIncoFrameList", 0, this);
    }

    /**
     * Replaces all rows on every call. With items, the recycler switches to a three-column grid
     * with 10dp spacing. A null or empty result switches to a LinearLayoutManager and notifies
     * with an empty datas.
     */
    private void setData(List<HeadPortrait> data) {
        datas.clear();
        if (data != null && !data.isEmpty()) {
            datas.addAll(data);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // A new layout manager is set on every non-empty result, but the decoration is added
            // only once because addItemDecoration adds another each time.
            if (itemDecoration == null) {
                itemDecoration = new GridSpacingItemDecoration(3, SizeUtils.dp2px(10), false);
                recyclerView.addItemDecoration(itemDecoration);
            }
            adapter.notifyData(datas);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.notifyData(datas);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject data = (JSONObject) call.getData();
            // The item list is a JSON string under incoFrameList inside the shopIncoFrameList
            // object, and userMoney sits beside it in that same object.
            JSONObject json = JSONUtils.getJJson(data, "shopIncoFrameList");
            String incoFrameList = JSONUtils.getJStr(json, "incoFrameList");
            List<HeadPortrait> headPortraits = JSONUtils.getList(incoFrameList, new TypeToken<List<HeadPortrait>>() {
            }.getType());
            setData(headPortraits);
            userMoney = JSONUtils.getJStr(json, "userMoney");
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    /**
     * One shop item parsed from incoFrameList with a TypeToken, so its field names are the JSON
     * keys; the row binder reads only the image URL, name and money.
     */
    public class HeadPortrait {
        private String iconFrameBaseImgUrl;
        private String iconFrameBaseId;
        private String iconFrameBaseContent;
        private String iconFrameBaseMoney;
        private String iconFrameBaseName;
        private String iconFrameBaseImgNoUrl;
        /**
         * Nested array of price entries, one IconFrameBaseMoneyArrEntity each, separate from the
         * single iconFrameBaseMoney string shown in the row.
         */
        private List<IconFrameBaseMoneyArrEntity> iconFrameBaseMoneyArr;

        public void setIconFrameBaseImgUrl(String iconFrameBaseImgUrl) {
            this.iconFrameBaseImgUrl = iconFrameBaseImgUrl;
        }

        public void setIconFrameBaseId(String iconFrameBaseId) {
            this.iconFrameBaseId = iconFrameBaseId;
        }

        public void setIconFrameBaseContent(String iconFrameBaseContent) {
            this.iconFrameBaseContent = iconFrameBaseContent;
        }

        public void setIconFrameBaseMoney(String iconFrameBaseMoney) {
            this.iconFrameBaseMoney = iconFrameBaseMoney;
        }

        public void setIconFrameBaseName(String iconFrameBaseName) {
            this.iconFrameBaseName = iconFrameBaseName;
        }

        public void setIconFrameBaseImgNoUrl(String iconFrameBaseImgNoUrl) {
            this.iconFrameBaseImgNoUrl = iconFrameBaseImgNoUrl;
        }

        public void setIconFrameBaseMoneyArr(List<IconFrameBaseMoneyArrEntity> iconFrameBaseMoneyArr) {
            this.iconFrameBaseMoneyArr = iconFrameBaseMoneyArr;
        }

        public String getIconFrameBaseImgUrl() {
            return iconFrameBaseImgUrl;
        }

        public String getIconFrameBaseId() {
            return iconFrameBaseId;
        }

        public String getIconFrameBaseContent() {
            return iconFrameBaseContent;
        }

        public String getIconFrameBaseMoney() {
            return iconFrameBaseMoney;
        }

        public String getIconFrameBaseName() {
            return iconFrameBaseName;
        }

        public String getIconFrameBaseImgNoUrl() {
            return iconFrameBaseImgNoUrl;
        }

        public List<IconFrameBaseMoneyArrEntity> getIconFrameBaseMoneyArr() {
            return iconFrameBaseMoneyArr;
        }

        /**
         * One entry of iconFrameBaseMoneyArr; every value, including the number and money, is kept
         * as a string.
         */
        public class IconFrameBaseMoneyArrEntity {
            private String iconFrameBaseType;
            private String iconFrameBaseNum;
            private String iconFrameBaseKey;
            private String iconFrameBaseMoney;

            public void setIconFrameBaseType(String iconFrameBaseType) {
                this.iconFrameBaseType = iconFrameBaseType;
            }

            public void setIconFrameBaseNum(String iconFrameBaseNum) {
                this.iconFrameBaseNum = iconFrameBaseNum;
            }

            public void setIconFrameBaseKey(String iconFrameBaseKey) {
                this.iconFrameBaseKey = iconFrameBaseKey;
            }

            public void setIconFrameBaseMoney(String iconFrameBaseMoney) {
                this.iconFrameBaseMoney = iconFrameBaseMoney;
            }

            public String getIconFrameBaseType() {
                return iconFrameBaseType;
            }

            public String getIconFrameBaseNum() {
                return iconFrameBaseNum;
            }

            public String getIconFrameBaseKey() {
                return iconFrameBaseKey;
            }

            public String getIconFrameBaseMoney() {
                return iconFrameBaseMoney;
            }
        }
    }

}
