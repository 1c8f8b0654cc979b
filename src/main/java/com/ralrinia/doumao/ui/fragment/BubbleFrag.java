/*
 * Lists the bubble styles for sale in a three-column grid, refreshed by pulling down. init
 * registers the card binder and requests the list. onResponseSuccess reads the bubble list and the
 * user's balance from the reply, then setData replaces the grid. Each card's buy button opens
 * BuyBubbleDialog with that bubble and the balance from the latest reply.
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
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.BuyBubbleDialog;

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

/**
 * 父类： BaseFragment
 */
public class BubbleFrag extends BaseFragment {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    private List<Object> datas = new ArrayList<>();
    /**
     * Created once and kept, so that setData can run on each refresh without adding spacing a
     * second time.
     */
    private GridSpacingItemDecoration itemDecoration;

    private EmptyAdapter adapter;

    /**
     * Balance from the latest successful reply, passed to the purchase dialog; it stays null until
     * a reply arrives.
     */
    private String userMoney;

    @Override
    public int getContentId() {
        return R.layout.frag_bubble;
    }

    public static BubbleFrag getInstance() {
        return new BubbleFrag();
    }

    @Override
    public void init() {
        super.init();
        srl.setEnableLoadMore(false);
        // Load-more is off because one reply holds the whole list; a refresh repeats the same
        // request with code 0.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Api.get("api1_0_0/Shop/shopBubbleList", 0, BubbleFrag.this);
            }
        });

        adapter = EmptyAdapter.create();
        // Empty-state settings for the adapter, with a custom background colour.
        EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
        emptyBean.bgColor = 0x1000000;
        adapter.setEmptyBean(emptyBean);
        adapter.attachTo(recyclerView)
                .register(R.layout.item_head_pro, new SlimInjector<Bubble>() {
                    @Override
                    public void onInject(final Bubble bubble, IViewInjector injector) {
                        ImageView icon = injector.findViewById(R.id.iv_pic);
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_coin);
                        SpanUtils spanUtils = new SpanUtils();
                        // Price label: the bubble's base money, then the coin icon, then "/月".
                        spanUtils.append(bubble.getBubbleBaseMoney()).appendImage(drawable).append("/月");

                        ImgUtils.Glide(icon, bubble.getBubbleBaseImgUrl());
                        injector.text(R.id.tv_name, bubble.getBubbleBaseName())
                                .text(R.id.tv_money, spanUtils.create())
                                .clicked(R.id.stv_buy, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new BuyBubbleDialog(getContext(), bubble, userMoney).show();
                                    }
                                });
                        // The button's stroke and text colours are set in code each time a card is
                        // bound.
                        SuperTextView superTextView = injector.findViewById(R.id.stv_buy);
                        superTextView.setStrokeColor(0xff34333d);
                        superTextView.setTextColor(0xff7299da);
                    }
                });

        Api.get("api1_0_0/Shop/shopBubbleList", 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // The reply nests the list and balance in a shopBubbleList object; bubbleList is read
            // as a string and parsed into Bubble objects.
            JSONObject dataO = (JSONObject) call.getData();
            JSONObject obj = JSONUtils.getJJson(dataO, "shopBubbleList");
            List<Bubble> bubbles = (List<Bubble>) JSONUtils.getList(JSONUtils.getJStr(obj, "bubbleList"), new TypeToken<List<Bubble>>() {
            }.getType());
            // userMoney is stored before setData rebuilds the cards, so a dialog opened from the
            // new cards gets the new balance.
            userMoney = JSONUtils.getJStr(obj, "userMoney");
            setData(bubbles);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        srl.finishRefresh();
        srl.finishRefresh();
    }

    /**
     * Rebuilds from scratch on each reply, so a refresh never duplicates cards.
     */
    private void setData(List<Bubble> list) {
        datas.clear();
        // With no bubbles the grid is swapped for a single-column layout and the empty datas list
        // is shown, which brings up the adapter's empty state.
        if (list == null || list.isEmpty()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.notifyData(datas);
            return;
        }
        datas.addAll(list);
        // A new three-column grid manager is set on every non-empty reply, because an empty reply
        // may have put the linear layout in its place.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if (itemDecoration == null) {
            // Three columns with 10dp spacing; the false argument leaves the outer edges without
            // spacing.
            itemDecoration = new GridSpacingItemDecoration(3, SizeUtils.dp2px(10), false);
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter.notifyData(datas);
    }

    /**
     * Holds one bubble from bubbleList, filled by JSONUtils.getList with a Gson TypeToken, so the
     * field names must match the reply's JSON keys.
     */
    public class Bubble {

        private String bubbleBaseName;
        private String bubbleBaseMoney;
        private String bubbleBaseImgNoUrl;
        private String bubbleBaseContent;
        private String bubbleBaseId;
        private String bubbleBaseImgUrl;
        /**
         * Nested array from the same JSON object; each entry becomes one BubbleBaseMoneyArrEntity.
         */
        private List<BubbleBaseMoneyArrEntity> bubbleBaseMoneyArr;

        public void setBubbleBaseMoneyArr(List<BubbleBaseMoneyArrEntity> bubbleBaseMoneyArr) {
            this.bubbleBaseMoneyArr = bubbleBaseMoneyArr;
        }

        public void setBubbleBaseName(String bubbleBaseName) {
            this.bubbleBaseName = bubbleBaseName;
        }

        public void setBubbleBaseMoney(String bubbleBaseMoney) {
            this.bubbleBaseMoney = bubbleBaseMoney;
        }

        public void setBubbleBaseImgNoUrl(String bubbleBaseImgNoUrl) {
            this.bubbleBaseImgNoUrl = bubbleBaseImgNoUrl;
        }

        public void setBubbleBaseContent(String bubbleBaseContent) {
            this.bubbleBaseContent = bubbleBaseContent;
        }

        public void setBubbleBaseId(String bubbleBaseId) {
            this.bubbleBaseId = bubbleBaseId;
        }

        public void setBubbleBaseImgUrl(String bubbleBaseImgUrl) {
            this.bubbleBaseImgUrl = bubbleBaseImgUrl;
        }

        public List<BubbleBaseMoneyArrEntity> getBubbleBaseMoneyArr() {
            return bubbleBaseMoneyArr;
        }

        public String getBubbleBaseName() {
            return bubbleBaseName;
        }

        public String getBubbleBaseMoney() {
            return bubbleBaseMoney;
        }

        public String getBubbleBaseImgNoUrl() {
            return bubbleBaseImgNoUrl;
        }

        public String getBubbleBaseContent() {
            return bubbleBaseContent;
        }

        public String getBubbleBaseId() {
            return bubbleBaseId;
        }

        public String getBubbleBaseImgUrl() {
            return bubbleBaseImgUrl;
        }

        /**
         * One entry of bubbleBaseMoneyArr; its fields are strings read from the JSON keys of the
         * same names.
         */
        public class BubbleBaseMoneyArrEntity {

            private String bubbleBaseNum;
            private String bubbleBaseType;
            private String bubbleBaseMoney;
            private String bubbleBaseKey;

            public void setBubbleBaseNum(String bubbleBaseNum) {
                this.bubbleBaseNum = bubbleBaseNum;
            }

            public void setBubbleBaseType(String bubbleBaseType) {
                this.bubbleBaseType = bubbleBaseType;
            }

            public void setBubbleBaseMoney(String bubbleBaseMoney) {
                this.bubbleBaseMoney = bubbleBaseMoney;
            }

            public void setBubbleBaseKey(String bubbleBaseKey) {
                this.bubbleBaseKey = bubbleBaseKey;
            }

            public String getBubbleBaseNum() {
                return bubbleBaseNum;
            }

            public String getBubbleBaseType() {
                return bubbleBaseType;
            }

            public String getBubbleBaseMoney() {
                return bubbleBaseMoney;
            }

            public String getBubbleBaseKey() {
                return bubbleBaseKey;
            }
        }
    }
}
