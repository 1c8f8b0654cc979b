/*
 * Shows a two-tab weekly ranking panel inside a container ViewGroup and fills it page by page from
 * a POST endpoint. The constructor inflates the panel and wires the close button, tabs, refresh
 * listeners and adapter, but sends no request; show() attaches the panel and loads page 1. page
 * and type are shared by the tab clicks, the refresh listener and the request callback. A tab
 * click sets type to 1 or 2 and reloads. Each accepted reply fills the ranked list through setData
 * and binds a separate pinned row from the reply's selfAnchorPai object, both drawn by
 * bindViewItem.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.SlimViewHolder;
import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class FansOrgRankHelper {
    /**
     * Container the panel lives in; the close button empties it and show() replaces its children.
     */
    private ViewGroup group;
    private int page = 1;
    /**
     * Holds rows across pages; a row's index here is also the rank position used when it is drawn.
     */
    private List<Object> datas = new ArrayList<>();
    private SmartRefreshLayout srl;
    private EmptyAdapter mAdapter;
    private RecyclerView recyclerView;
    private String uId;
    /**
     * selFenView is the pinned row, created on the first accepted reply and reused afterwards.
     */
    private View contentView, selFenView;
    /**
     * 1 for the first tab and 2 for the second; sent as weekType and as the request code, and
     * picks which sweet value a row shows.
     */
    private int type = 1;
    /**
     * Backgrounds for alternating rows: even positions use dcolor, odd positions lcolor.
     */
    private int dcolor = 0xCF222C34, lcolor = 0xCF344552;

    public FansOrgRankHelper(ViewGroup view, String uId) {
        group = view;
        this.uId = uId;
        contentView = getView();
        contentView.findViewById(R.id.iv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only detaches the panel; contentView is kept, so a later show() can attach it
                // again.
                group.removeAllViews();
            }
        });
        srl = contentView.findViewById(R.id.srl);
        contentView.findViewById(R.id.stv_duibi).setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) srl.getLayoutParams();
        // The list's bottom margin becomes 55dp, the same height later given to the pinned row.
        layoutParams.bottomMargin = SizeUtils.dp2px(55);
        srl.setLayoutParams(layoutParams);
        initMagicIndicator();
        recyclerView = contentView.findViewById(R.id.recyclerView);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(group.getContext()));
        mAdapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
        // An alpha of 1 out of 255, so the empty view's background is nearly transparent.
        emptyBean.bgColor = 0x01000000;
        mAdapter.setEmptyBean(emptyBean);
        mAdapter.register(R.layout.item_dia_fans_org, new SlimInjector<FansRank>() {
            @Override
            public void onInject(FansRank data, IViewInjector injector) {
                // The position comes from searching datas; FansRank does not override equals, so
                // the search matches the same object instance.
                int pos = datas.indexOf(data);
                // Positions 0 to 2 get rank images and no number; from position 3 on the number is
                // pos + 1, so position 4 shows 5 on the dark background.
                if (pos < 3) {
                    setRankTop(data, injector, pos);
                } else {
                    injector.invisible(R.id.iv_rank)
                            .text(R.id.tv_num, String.valueOf(pos + 1));
                    View view = injector.findViewById(R.id.ll_item);
                    if (pos % 2 == 0) {
                        view.setBackgroundColor(dcolor);
                    } else {
                        view.setBackgroundColor(lcolor);
                    }
                }
                // Runs after the rank setup, so a non-empty selfFansTeamPai replaces the number or
                // blank text just set.
                bindViewItem(data, injector);
            }
        }).attachTo(recyclerView);
    }

    /**
     * Shared by list rows and the pinned row; it reaches views only by id, so each layout it is
     * used with needs these ids.
     */
    private void bindViewItem(FansRank data, IViewInjector injector) {
        ImgUtils.Glide(((ImageView) injector.findViewById(R.id.avatar)), data.getUserOne().getUserImg());
        ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_user_pai)), data.getFansTeamLevelData().getFansTeamPic());
        injector.text(R.id.tv_name, data.getUserOne().getUserName())
                .textColor(R.id.tv_name, 0xFFFFFFFF)
                .textColor(R.id.stv_sweet, 0xFFFFFFFF)
                .text(R.id.stv_sweet, type == 1 ? data.getNowWeekSweet() : data.getLastWeekSweet());
        if (!StringUtils.isEmpty(data.getSelfFansTeamPai())) {
            injector.text(R.id.tv_num, data.getSelfFansTeamPai());
        }
        // Both arrows are hidden first because row views are reused; isUp "1" then shows the up
        // arrow, "3" the down arrow, and any other value leaves both hidden.
        injector.gone(R.id.iv_up)
                .gone(R.id.iv_down);
        if (!StringUtils.isEmpty(data.getIsUp()))
            switch (data.getIsUp()) {
                case "1":
                    injector.visible(R.id.iv_up);
                    break;
                case "3":
                    injector.visible(R.id.iv_down);
                    break;
            }
    }

    /**
     * The top three rows keep the even/odd background pattern: positions 0 and 2 dark, position 1
     * light.
     */
    private void setRankTop(FansRank data, IViewInjector injector, int pos) {
        injector.visible(R.id.iv_rank).text(R.id.tv_num, "");
        View view = injector.findViewById(R.id.ll_item);
        switch (pos) {
            case 0:
                injector.image(R.id.iv_rank, R.drawable.zbj_ph1);
                view.setBackgroundColor(dcolor);
                break;
            case 1:
                injector.image(R.id.iv_rank, R.drawable.zbj_ph2);
                view.setBackgroundColor(lcolor);
                break;
            case 2:
                injector.image(R.id.iv_rank, R.drawable.zbj_ph3);
                view.setBackgroundColor(dcolor);
                break;
        }
    }

    private void getData() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        params.put("pageSize", 30);
        params.put("userId", uId);
        params.put("weekType", type);
        // type goes in as the request code so the callback can compare it with the tab selected
        // when the reply arrives.
        Api.post("api1_0_0/Live/fansTeamList", params, type, new CallBack(this) {

            @Override
            public void onResponseSuccess(RequestCall call) {
                // A reply for a tab left before it arrived is dropped.
                if (call.getRequestCode() != type) return;
                // The list is a JSON string under fansTeamList inside an object of the same key,
                // so it is read in two steps.
                JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "fansTeamList");
                List data = (List) JSONUtils.getList(JSONUtils.getJStr(json, "fansTeamList"), new TypeToken<List<FansRank>>() {
                }.getType());
                setData(data);
                // Only the first accepted reply builds the pinned row; later replies just rebind
                // it.
                if (selFenView == null) {
                    selFenView = LayoutInflater.from(group.getContext()).inflate(R.layout.item_fans_org, null);
                    ViewGroup viewGroup = contentView.findViewById(R.id.self_view);
                    viewGroup.setVisibility(View.VISIBLE);
                    // -1 is MATCH_PARENT, so the row spans the width of self_view at 55dp tall.
                    viewGroup.addView(selFenView, new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(55)));
                    // The holder's onBind is empty and exists only to give the injector its view;
                    // the injector is kept in the view's tag for later replies.
                    DefaultViewInjector injector = new DefaultViewInjector(new SlimViewHolder(selFenView) {
                        @Override
                        protected void onBind(Object data, IViewInjector injector) {

                        }
                    });
                    selFenView.setTag(injector);
                }
                // Read from the same inner object as the list, whatever page is being loaded.
                FansRank selfRank = JSONUtils.getClass(JSONUtils.getJStr(json, "selfAnchorPai"), FansRank.class);
                bindViewItem(selfRank, (IViewInjector) selFenView.getTag());
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {
                super.onResponseError(throwable, call);
                // Steps back the onLoadMore increment so the next load-more retries the same page.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
                // Runs after every outcome so the refresh and load-more indicators never stay
                // spinning.
                srl.finishRefresh();
                srl.finishLoadMore();
            }
        });
    }

    /**
     * A null list rolls the page back and leaves the rows and adapter untouched. Otherwise page 1
     * replaces the rows and re-enables load-more, and a page under 30 rows marks the end: a page-2
     * reply of 12 rows after a full page 1 leaves 42 rows with load-more off.
     */
    private void setData(List<FansRank> data) {
        if (data == null) {
            if (page > 1) {
                page--;
            }
            return;
        }
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (data.size() < 30) {
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(data);
        mAdapter.notifyData(datas);
    }

    private View getView() {
        return LayoutInflater.from(group.getContext()).inflate(R.layout.fans_org_rank_view, null);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(group.getContext());
        commonNavigator.setAdjustMode(true);
        MagicIndicator magicIndicator = contentView.findViewById(R.id.indicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two tabs: index 0 is labelled this week's ranking, index 1 last week's.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(index == 0 ? "本周周榜" : "上周周榜");
                simplePagerTitleView.setNormalColor(0xFFFFFFFF);
                simplePagerTitleView.setSelectedColor(0xFF0BF6FF);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps tab index 0 and 1 to weekType 1 and 2, then reloads from page 1; a
                        // late reply for the previous tab is then dropped by the request-code
                        // check.
                        type = index + 1;
                        page = 1;
                        getData();
                        // Selection is pushed to the indicator here by hand, and the titles are
                        // redrawn so their colours follow it.
                        magicIndicator.onPageSelected(index);
                        notifyDataSetChanged();
                        // Shown only on the first tab, matching the visible state set in the
                        // constructor.
                        contentView.findViewById(R.id.stv_duibi).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so only the title colours mark the selected tab.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    public void show() {
        // Calling show() while the panel is already the container's first child does nothing, so
        // it triggers no reload.
        if (group.getChildCount() > 0 && group.getChildAt(0) == contentView) {
            return;
        }
        group.removeAllViews();
        group.addView(contentView, new ViewGroup.LayoutParams(-1, -1));
        // type is not reset, so the reload uses the week tab last chosen.
        page = 1;
        getData();
    }


    /**
     * Filled by the JSON parser for each list entry and for selfAnchorPai; bindViewItem reads
     * through fansTeamLevelData and userOne without null checks, so both must be present.
     */
    class FansRank {

        private String userId;
        private FansTeamLevelDataEntity fansTeamLevelData;
        private String nowWeekSweet;
        private UserOneEntity userOne;
        private String fansTeamPaiId;
        private String selfFansTeamPai;
        private String fansTeamId;
        private String lastWeekSweet;
        /**
         * Read as a string in bindViewItem: "1" shows the up arrow, "3" the down arrow.
         */
        private String isUp;

        public String getLastWeekSweet() {
            return lastWeekSweet;
        }

        public void setLastWeekSweet(String lastWeekSweet) {
            this.lastWeekSweet = lastWeekSweet;
        }

        public String getIsUp() {
            return isUp;
        }

        public void setIsUp(String isUp) {
            this.isUp = isUp;
        }

        public void setFansTeamLevelData(FansTeamLevelDataEntity fansTeamLevelData) {
            this.fansTeamLevelData = fansTeamLevelData;
        }

        public void setUserOne(UserOneEntity userOne) {
            this.userOne = userOne;
        }

        public void setFansTeamPaiId(String fansTeamPaiId) {
            this.fansTeamPaiId = fansTeamPaiId;
        }

        public void setSelfFansTeamPai(String selfFansTeamPai) {
            this.selfFansTeamPai = selfFansTeamPai;
        }

        public void setNowWeekSweet(String nowWeekSweet) {
            this.nowWeekSweet = nowWeekSweet;
        }

        public void setFansTeamId(String fansTeamId) {
            this.fansTeamId = fansTeamId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public FansTeamLevelDataEntity getFansTeamLevelData() {
            return fansTeamLevelData;
        }

        public UserOneEntity getUserOne() {
            return userOne;
        }

        public String getFansTeamPaiId() {
            return fansTeamPaiId;
        }

        public String getSelfFansTeamPai() {
            return selfFansTeamPai;
        }

        public String getNowWeekSweet() {
            return nowWeekSweet;
        }

        public String getFansTeamId() {
            return fansTeamId;
        }

        public String getUserId() {
            return userId;
        }

        public class FansTeamLevelDataEntity {

            private String fansTeamLevelId;
            private String fansTeamPic;
            private String fansTeamLevelPicUrl;

            public void setFansTeamLevelId(String fansTeamLevelId) {
                this.fansTeamLevelId = fansTeamLevelId;
            }

            public void setFansTeamPic(String fansTeamPic) {
                this.fansTeamPic = fansTeamPic;
            }

            public void setFansTeamLevelPicUrl(String fansTeamLevelPicUrl) {
                this.fansTeamLevelPicUrl = fansTeamLevelPicUrl;
            }

            public String getFansTeamLevelId() {
                return fansTeamLevelId;
            }

            public String getFansTeamPic() {
                return fansTeamPic;
            }

            public String getFansTeamLevelPicUrl() {
                return fansTeamLevelPicUrl;
            }
        }

        public class UserOneEntity {

            private String userImg;
            private String userName;

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
