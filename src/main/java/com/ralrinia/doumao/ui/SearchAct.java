/*
 * Runs a search screen whose single adapter list first shows a search-history item and recommended
 * lives, then anchor search results. On start it fetches the recommendation list with request code
 * 0, and each keyword search is a paged request with code 1. Both answers come back through
 * onResponseSuccess, which routes them by request code. The page counter and keyword fields are
 * shared by the search, load-more and refresh paths. onFinishRequest winds the page back when a
 * later page fails. Keywords arrive through SearchHelper's static listener, which this activity
 * sets in init and clears in onDestroy.
 */
package com.ralrinia.doumao.ui;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.bean.SearchBean;
import com.ralrinia.doumao.common.SearchHisManager;
import com.ralrinia.doumao.ui.helper.LiveHelper;
import com.ralrinia.doumao.ui.helper.SearchHelper;

import java.lang.reflect.Type;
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
import org.calmedex.ui.BaseActivity;

public class SearchAct extends BaseActivity implements SearchHelper.SearchListener {
    @JFindView(R.id.tv_cancel)
    private TextView tv_cancel;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Adapter that maps each item class to its registered layout: SearchHisManager, ListLive and
     * SearchBean each get their own row.
     */
    private EmptyAdapter mAdapter;
    /**
     * Backing list for the adapter; it holds the history item and live pair rows until a
     * first-page search result replaces them all.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * One-based page of the current keyword search; load-more raises it and refresh or a new
     * keyword resets it to 1.
     */
    private int page = 1;
    /**
     * Last keyword passed to search(String); the paging listeners reuse it.
     */
    private String text;

    public static void start() {
        ActivityUtils.startActivity(SearchAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_search;
    }

    @Override
    public void init() {
        super.init();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_search_his, new SlimInjector<SearchHisManager>() {
                    @Override
                    public void onInject(SearchHisManager data, IViewInjector injector) {
                        SearchHelper.bindHisViewItem(data, injector);
                    }
                })
                .register(R.layout.item_live_all, new SlimInjector<ListLive>() {
                    @Override
                    public void onInject(ListLive data, IViewInjector injector) {
                        // Only the item at index 1 gets the tag image; with the history item at
                        // index 0, that is the first pair row of recommended lives.
                        if (mAdapter.getData().indexOf(data) == 1) {
                            injector.visibility(R.id.iv_tag, View.VISIBLE)
                                    .image(R.id.iv_tag, R.drawable.ic_mrtj);
                        } else {
                            injector.visibility(R.id.iv_tag, View.GONE);
                        }
                        LiveHelper.bindLive(data, injector.findViewById(R.id.ll_live));
                    }
                })
                .register(R.layout.item_search, new SlimInjector<SearchBean>() {
                    @Override
                    public void onInject(SearchBean data, IViewInjector injector) {
                        ImageView stv_focus = injector.findViewById(R.id.stv_focus);
                        injector.text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_sign, data.getAnchorSign())
                                .text(R.id.tv_fans, data.getFenCount())
                                .clicked(R.id.stv_focus, v -> focus(data.getUserId(), data, stv_focus))//关注
                                .clicked(R.id.cv_content, v -> UserInfoAct.start(SearchAct.this, data.getUserId()))
                        ;
                        // An isAttention value of "1" shows the ic_com_focus_nor icon, and any
                        // other value shows ic_com_focus; focus() applies the same rule after a
                        // toggle.
                        stv_focus.setImageResource(data.getIsAttention().equals("1") ? R.drawable.ic_com_focus_nor : R.drawable.ic_com_focus);
                        ImageView iv_state = injector.findViewById(R.id.iv_state);
                        // An isZhibo value of "2" shows the animated gif_live badge, and other
                        // values hide it.
                        if (data.getIsZhibo().equals("2")) {
                            iv_state.setVisibility(View.VISIBLE);
                            Glide.with(SearchAct.this).load(R.drawable.gif_live).into(iv_state);
                        } else {
                            iv_state.setVisibility(View.GONE);
                        }
                        ImgUtils.Glide(injector.findViewById(R.id.ll_level), data.getAnchorLevel().getAnchorLevelImgUrl());
                        // When the user image is empty, the avatar falls back to the live room
                        // image, with ic_avatar_set as the placeholder option.
                        ImgUtils.Glide(injector.findViewById(R.id.avatar), StringUtils.isEmpty(data.getUserImg()) ? data.getLiveRoomImgUrl() : data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
                    }
                });


        // Pull-to-refresh and load-more stay off until search() runs, because there is no keyword
        // to page through yet.
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(false);
        // Request code 0 marks the recommendation fetch, so onResponseSuccess sends its answer to
        // setRecData.
        Api.post("api1_0_0/Index/suijiShowList", 0, this);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                search();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                search();
            }
        });

        // The static listener lets SearchHelper deliver keywords to this instance; onDestroy sets
        // it back to null.
        SearchHelper.listener = this;
        // The history item is added first so it sits at index 0, above any pair rows that
        // setRecData appends.
        datas.add(new SearchHisManager());
        mAdapter.notifyData(datas);

        SearchHelper.initAction(this, findViewById(R.id.ll_action), tv_cancel);
    }

    /**
     * 主播关注
     *
     * @param userId
     */
    private void focus(String userId, SearchBean data, ImageView view) {
        // On success the follow state is toggled on the bean and the icon is set directly on the
        // passed view, so the row is not rebound. The server message is toasted whether or not the
        // call succeeded.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", userId);
        Api.post("api1_0_0/Index/followUser", map, 0, new CallBack(SearchAct.this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    // Toggles between "1" and "0"; any value other than "1" becomes "1".
                    data.setIsAttention(StringUtils.equals(data.getIsAttention(), "1") ? "0" : "1");
                    view.setImageResource(data.getIsAttention().equals("1") ? R.drawable.ic_com_focus_nor : R.drawable.ic_com_focus);
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so SearchHelper no longer points at this finished activity.
        SearchHelper.listener = null;
    }

    @Override
    public void search(String s) {
        this.text = s;
        // a new keyword starts again from the first page
        this.page = 1;
        search();
    }

    private void search() {
        // An empty keyword stops here with a toast, and no request is sent.
        if (StringUtil.isEmpty(text)) {
            ToastUtils.showShort("关键字不能为空！");
            return;
        }
        // Enabled on the first real search so later pulls and scrolls can page the results.
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        // Only a first page stores the keyword in history, so load-more pages of the same keyword
        // do not add repeats.
        if (page == 1)
            SearchHisManager.putHis(text);

        Map<String, Object> map = new ArrayMap<>();
        map.put("searchTitle", text);
        map.put("page", page);
        map.put("pageSize", 50);
        // Request code 1 marks a search, so onResponseSuccess sends its answer to setSearchData
        // and onFinishRequest may roll back the page.
        Api.post("api1_0_0/Index/searchAnchorList", map, 1, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            Type typeLive = new TypeToken<List<LiveBean>>() {
            }.getType();
            Type typeSearch = new TypeToken<List<SearchBean>>() {
            }.getType();
            if (call.getRequestCode() == 0) {
                // Unwraps "suijiShowList" twice, first as an object and then as a string, before
                // parsing it into LiveBean items.
                setRecData(JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "suijiShowList"), "suijiShowList"), typeLive));
            } else if (call.getRequestCode() == 1) {
                // Search results sit three levels deep under "searchAnchorList" and are parsed
                // into SearchBean items.
                setSearchData(JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(), "searchAnchorList"), "searchAnchorList"), "searchAnchorList"), typeSearch));
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // A failed load-more undoes its page increment, so the next load-more asks for the same
        // page again. For example, if page 3 fails, page goes back to 2 and the next load-more
        // requests 3.
        if (call.getRequestCode() == 1 && !call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    private void setSearchData(List<SearchBean> list) {
        if (list == null) {
            // A null result on page 1 empties the list, including the history and recommendation
            // rows. On later pages the list is kept, and either way no more data is flagged.
            if (page == 1)
                datas.clear();
            mAdapter.notifyData(datas);
            srl.setNoMoreData(true);
            return;
        }
        // A first page replaces everything in datas and clears any earlier no-more-data flag.
        if (page == 1) {
            srl.setNoMoreData(false);
            datas.clear();
        }
        datas.addAll(list);
        mAdapter.notifyData(datas);
        // A page shorter than 50 is taken as the last one. For example, 37 results end paging,
        // while exactly 50 allow one more load-more.
        if (list.size() < 50)
            srl.finishLoadMore(0, true, true);
    }

    private void setRecData(List<LiveBean> list) {
        if (list != null && list.size() != 0) {
            // Row count rounds up: 5 lives give 5/2 + 5%2 = 2 + 1 = 3 rows.
            int count = list.size() / 2 + list.size() % 2;
            // two lives per row
            for (int i = 0; i < count; i++) {
                ListLive live = new ListLive();
                live.left = list.get(i * 2);
                // With an odd count, the last row has only a left live and its right stays null.
                if (i * 2 + 1 < list.size())
                    live.right = list.get(i * 2 + 1);
                datas.add(live);
            }
            mAdapter.notifyData(datas);
        }
    }
}
