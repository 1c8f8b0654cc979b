/*
 * Shows a fan-team ranking: the first three entries of page one go into a separate header view,
 * and the rest fill a paged, refreshable list. The object is its own network callback. getData
 * posts the current page, and onResponseSuccess parses the reply and hands it to setData, which
 * splits off the header entries and appends list rows. onFinishRequest always ends the refresh or
 * load-more animation and steps the page back after a failed load-more. The type value picks
 * current-week or last-week popularity text and is also sent as the request's week type.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 描述： 粉团排行
 */
public class FansOrgRankFrag extends CallBack {
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Adapter created in init; setData pushes the whole datas list to it after every successful
     * page.
     */
    private EmptyAdapter mAdapter;


    /**
     * One-based page index. Load-more raises it before requesting, refresh resets it to 1, and a
     * failed request above page 1 lowers it again.
     */
    private int page = 1;
    /**
     * List rows only; the three header entries of page one are never stored here.
     */
    private List<Object> datas = new ArrayList<>();

    /**
     * 1 shows nowWeekSweet; any other value shows lastWeekSweet.
     */
    @JIntent("type")
    private int type;
    /**
     * Header container whose first three children are the rank slots, filled by setTop.
     */
    private ViewGroup top;
    /**
     * Null until the first page-one response arrives, then replaced on every page-one load.
     */
    private FansRankTop topData;

    /**
     * Views are looked up in the given content view, so it must contain srl and recyclerView; init
     * then issues the first request at once.
     */
    public FansOrgRankFrag(int type, View content, ViewGroup top) {
        this.type = type;
        this.top = top;
        srl = content.findViewById(R.id.srl);
        recyclerView = content.findViewById(R.id.recyclerView);
        init();
    }

    /**
     * Header is only drawn while this is true; data arriving while hidden waits in topData until
     * setShow(true).
     */
    private boolean isShow;

    /**
     * Showing redraws the header from the latest topData; hiding leaves the header views as they
     * are.
     */
    public void setShow(boolean show) {
        isShow = show;
        if (isShow) {
            setTop();
        }
    }

    public void init() {
        initRecyclerView();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is advanced before the request so getData sends the next page number.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        mAdapter = EmptyAdapter.create();
        SlimInjector injector = new SlimInjector<FansRank>() {
            @Override
            public void onInject(FansRank data, IViewInjector injector) {
                // The number shown is the row's index in datas plus 4, so the first list row shows
                // 4. indexOf uses equals, so equal items would get the first match's number.
                int i = datas.indexOf(data);
                injector.invisible(R.id.iv_rank).text(R.id.tv_num, String.valueOf(i + 4));
                ((TextView) injector.findViewById(R.id.tv_num)).setTextColor(0xFF756FFF);
                // bindViewItem replaces the tv_num text set above whenever selfFansTeamPai is
                // non-empty.
                bindViewItem(data, injector);
            }
        };
        mAdapter.register(R.layout.item_fans_org, injector).attachTo(recyclerView);
        getData();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(srl.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint mPaint = new Paint();

            // No offset is reserved, so the divider in onDrawOver is painted over the bottom edge
            // of the next row.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // 绘制recycler view底部间隔 ，颜色为灰色，高度为1 dp，左右缩进10 dp
                mPaint.setColor(0xFFF6F6F9);
                int childCount = parent.getChildCount();
                // One dp in pixels; the divider is m tall and inset 10 * m from each side of the
                // child.
                int m = SizeUtils.dp2px(1);
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    //底部间隔添加
                    c.drawRect(child.getLeft() + 10 * m, child.getBottom(), child.getRight() - 10 * m, child.getBottom() + m, mPaint);
                }
            }
        });
    }

    private LinearLayoutManager linearLayoutManager;

    /**
     * Maps ranks to slots: first entry to child 1, second to child 2, third to child 0. All slots
     * are hidden first, so with fewer than three entries, or none, the unused slots stay
     * invisible.
     */
    private void setTop() {
        View rank1 = top.getChildAt(1);
        View rank2 = top.getChildAt(2);
        View rank3 = top.getChildAt(0);
        rank1.setVisibility(View.INVISIBLE);
        rank2.setVisibility(View.INVISIBLE);
        rank3.setVisibility(View.INVISIBLE);
        if (topData == null) {
            return;
        }
        int count = topData.getTop().size();
        if (count > 0) {
            bindViewTopItem(topData.getTop().get(0), rank1);
        }
        if (count > 1) {
            bindViewTopItem(topData.getTop().get(1), rank2);
        }
        if (count > 2) {
            bindViewTopItem(topData.getTop().get(2), rank3);
        }
    }

    /**
     * Relies on a fixed child order: child 1 is the avatar, child 0 is a group holding, at index
     * 1, a name text and an image, then the team badge at index 2 and the popularity text at index
     * 3.
     */
    private void bindViewTopItem(FansRank data, View view) {
        view.setVisibility(View.VISIBLE);
        ViewGroup viewGroup = ((ViewGroup) view);
        ImageView ivAvbar = ((ImageView) viewGroup.getChildAt(1));
        ImgUtils.Glide(ivAvbar, data.getUserOne().getUserImg());
        viewGroup = (ViewGroup) ((ViewGroup) viewGroup.getChildAt(0));
        ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(1);
        TextView user_name = (TextView) viewGroup1.getChildAt(0);
        ImageView ivDate = (ImageView) viewGroup1.getChildAt(1);
        user_name.setSingleLine();
        user_name.setText(data.getUserOne().getUserName());
        ImgUtils.Glide((ImageView) viewGroup.getChildAt(2), data.getFansTeamLevelData().getFansTeamPic(), ImgUtils.getOption(0, 0));
        SuperTextView stv_sweet = (SuperTextView) viewGroup.getChildAt(3);
        stv_sweet.setText(type == 1 ? data.getNowWeekSweet() : data.getLastWeekSweet());
        // isUp "1" shows the up tag and "3" the down tag. Empty or any other value hides the state
        // icon and drops the left padding.
        if (!StringUtils.isEmpty(data.getIsUp())) {
            stv_sweet.setShowState(true);
            // The 7 dp left padding leaves room for the up or down drawable; the 12 dp right
            // padding is the same in every case.
            stv_sweet.setPadding(SizeUtils.dp2px(7), 0, SizeUtils.dp2px(12), 0);
            switch (data.getIsUp()) {
                case "1":
                    stv_sweet.setDrawable(R.drawable.tag_fans_up);
                    break;
                case "3":
                    stv_sweet.setDrawable(R.drawable.tag_fans_down);
                    break;
                default:
                    stv_sweet.setShowState(false);
                    stv_sweet.setPadding(0, 0, SizeUtils.dp2px(12), 0);
            }
        } else {
            stv_sweet.setShowState(false);
            stv_sweet.setPadding(0, 0, SizeUtils.dp2px(12), 0);
        }

    }

    /**
     * Binds a list row. Rows are recycled, so every view state is set here, not just the ones that
     * differ.
     */
    private void bindViewItem(FansRank data, IViewInjector injector) {
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserOne().getUserImg());
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_user_pai), data.getFansTeamLevelData().getFansTeamPic());
        injector.text(R.id.tv_name, data.getUserOne().getUserName()).textColor(R.id.tv_name, Color.BLACK).text(R.id.stv_sweet,type == 1 ? data.getNowWeekSweet() : data.getLastWeekSweet());
        // The team's own number, when present, overrides the index-based rank text.
        if (!StringUtils.isEmpty(data.getSelfFansTeamPai())) {
            injector.text(R.id.tv_num, data.getSelfFansTeamPai());
        }
        // Both arrows are hidden first so a recycled row never keeps an arrow from its earlier
        // item.
        injector.gone(R.id.iv_up).gone(R.id.iv_down);
        if (!StringUtils.isEmpty(data.getIsUp())) {
            switch (data.getIsUp()) {
                case "1":
                    injector.visible(R.id.iv_up);
                    break;
                case "3":
                    injector.visible(R.id.iv_down);
                    break;
                default:

            }
        }
    }

    /**
     * Requests 30 entries per page for the current user and week type; the reply arrives in
     * onResponseSuccess and onFinishRequest on this object.
     */
    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        map.put("pageSize", 30);
        map.put("userId", UserInfo.getBaseInfo().getUserId());
        map.put("weekType", type);
        Api.post("api1_0_0/Live/fansTeamList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        if (request.isSuccess()) {
            // The list sits under a "fansTeamList" key nested inside another "fansTeamList"
            // object.
            JSONObject json = JSONUtils.getJJson(((JSONObject) request.getData()), "fansTeamList");
            String content = JSONUtils.getJStr(json, "fansTeamList");
            List<FansRank> list = JSONUtils.getList(content, new TypeToken<List<FansRank>>() {
            }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(request.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall request) {
        super.onFinishRequest(request);
        // Undoes the page++ from onLoadMore so the next load-more retries the same page.
        if (!request.isSuccess() && page > 1) {
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    private void setData(List<FansRank> list) {
        // A null list changes nothing, so the previous rows and header stay shown.
        if (list == null) {
            return;
        }
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
            if (list != null) {
                // Moves up to three leading entries out of the list into a fresh header. For 30
                // entries, 3 go to the header and 27 become rows numbered 4 to 30; for 2 entries,
                // both go to the header and no rows remain.
                topData = new FansRankTop();
                for (int i = 0; i < 3; i++) {
                    if (!list.isEmpty()) {
                        topData.getTop().add(list.get(0));
                        list.remove(0);
                    }
                }
                // While hidden, setTop is skipped; setShow(true) draws the header later.
                if (isShow) {
                    setTop();
                }
            }
        }
        // 27 is the page size of 30 minus the three header entries taken on page one. A page-one
        // reply of 10 leaves 7 rows, and 7 < 27 marks no more data.
        if (list.size() < 27) {
            srl.finishLoadMore(0, true, true);
        }
        // On page one datas was just cleared, so the adapter shows only the new rows.
        datas.addAll(list);
        mAdapter.notifyData(datas);
    }

    /**
     * One ranking entry, filled by Gson from the response JSON. Accessors pair with the fields.
     */
    class FansRank {


        /**
         * userOne : {"userImg":"/uploads/live/userImg/20190630/62aeaa70c9e46f47d7fafb12f6fb7866.jpg","userName":"微信名（编号）"}
         * fansTeamLevelData : {"fansTeamLevelId":"5","fansTeamLevelPicUrl":"/uploads/live/weekStarLevelPic/20190626/6530f55863ceda2647c85fa583fe9a67.png","fansTeamPic":"/uploads/live/weekStarLevelPic/20190626/a9fe19182aef67836e47c929aa9a4162.png"}
         * fansTeamPaiId : 1
         * selfFansTeamPai : 1
         * nowWeekSweet : 人气：6272
         * fansTeamId : 1
         * userId : 9757
         */
        private String lastWeekSweet;
        public void setLastWeekSweet(String lastWeekSweet) {
            this.lastWeekSweet = lastWeekSweet;
        }

        public String getLastWeekSweet() {
            return lastWeekSweet;
        }
        /**
         * "1" marks a rise and "3" a drop; other values show no trend.
         */
        private String isUp;

        public void setIsUp(String isUp) {
            this.isUp = isUp;
        }

        public String getIsUp() {
            return isUp;
        }

        private FansTeamLevelDataEntity fansTeamLevelData;
        private UserOneEntity userOne;
        private String fansTeamPaiId;
        private String selfFansTeamPai;
        private String nowWeekSweet;
        private String fansTeamId;
        private String userId;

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
            /**
             * fansTeamLevelId : 5
             * fansTeamLevelPicUrl : /uploads/live/weekStarLevelPic/20190626/6530f55863ceda2647c85fa583fe9a67.png
             * fansTeamPic : /uploads/live/weekStarLevelPic/20190626/a9fe19182aef67836e47c929aa9a4162.png
             */

            private String fansTeamLevelId;
            private String fansTeamLevelPicUrl;
            private String fansTeamPic;

            public void setFansTeamLevelId(String fansTeamLevelId) {
                this.fansTeamLevelId = fansTeamLevelId;
            }

            public void setFansTeamLevelPicUrl(String fansTeamLevelPicUrl) {
                this.fansTeamLevelPicUrl = fansTeamLevelPicUrl;
            }

            public void setFansTeamPic(String fansTeamPic) {
                this.fansTeamPic = fansTeamPic;
            }

            public String getFansTeamLevelId() {
                return fansTeamLevelId;
            }

            public String getFansTeamLevelPicUrl() {
                return fansTeamLevelPicUrl;
            }

            public String getFansTeamPic() {
                return fansTeamPic;
            }
        }

        public class UserOneEntity {
            /**
             * userImg : /uploads/live/userImg/20190630/62aeaa70c9e46f47d7fafb12f6fb7866.jpg
             * userName : 微信名（编号）
             */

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

    /**
     * Holds at most three header entries, filled only by setData on page one.
     */
    class FansRankTop {
        List<FansRank> top = new ArrayList<>(3);

        public List<FansRank> getTop() {
            return top;
        }
    }
}
