/*
 * Shows a paged list of a host's fan group members inside a caller-supplied ViewGroup, with
 * pull-to-refresh and load-more. The constructor inflates the panel once and wires the close
 * button, the refresh listener and a SlimAdapter row binder. show() attaches the panel and
 * requests page 1. getData() posts page, pageSize and userId, and its callback hands the parsed
 * list to setData(), which replaces or extends the shared datas list and pushes it to the adapter.
 * The page field is shared by the listeners, getData and setData, and the failure paths step it
 * back so the next load-more asks for the same page again.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.UserInfoAct;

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

public class FansOrgUserHelper {
    /**
     * Host container: show() adds the panel to it and the close button removes it.
     */
    private ViewGroup group;
    /**
     * 1-based number of the last requested page; it is incremented before a load-more request and
     * rolled back when that request fails or returns null.
     */
    private int page = 1;
    private View contentView;
    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private String uId;//主播id
    /**
     * All rows loaded so far, in server order; a row's position here decides its rank badge, its
     * number and its background.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * Row backgrounds alternate by index: even indices use dcolor and odd ones use lcolor, and
     * setRankTop keeps the same pattern for the top three rows.
     */
    private int dcolor = 0xcf222c34;//深
    private int lcolor = 0xcf344452;//浅

    public FansOrgUserHelper(final ViewGroup group, String userId) {
        this.group = group;
        this.uId = userId;
        contentView = getView();
        contentView.findViewById(R.id.iv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the children detaches the panel but keeps this helper's state, so a
                // later show() re-adds the same view.
                group.removeAllViews();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("粉丝团成员");
        srl = contentView.findViewById(R.id.srl);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; on failure getData or setData step it
                // back so that the page is not skipped.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes setData clear the old rows and re-enable load-more.
                page = 1;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(group.getContext()));
        mAdapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean bean = new EmptyAdapter.EmptyBean();
        bean.bgColor = 0x01000000;
        mAdapter.setEmptyBean(bean);
        mAdapter.register(R.layout.item_dia_fans_org, new SlimInjector<Fans>() {
            @Override
            public void onInject(final Fans data, IViewInjector injector) {
                // Rank comes from the position in datas. Fans does not override equals, so indexOf
                // matches by identity. The shown number is index + 1: the fifth row (index 4)
                // shows "5" on dcolor.
                int index = datas.indexOf(data);
                if (index < 3) {
                    // Indices 0 to 2 get a medal image instead of a number.
                    setRankTop(data, injector, index);
                } else {
                    injector.invisible(R.id.iv_rank)
                            .text(R.id.tv_num, String.valueOf(index + 1));
                    View rl = injector.findViewById(R.id.ll_item);
                    if (index % 2 == 0) {
                        rl.setBackgroundColor(dcolor);
                    } else {
                        rl.setBackgroundColor(lcolor);
                    }
                }
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg());
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_user_pai), data.getFansPic());
                injector.text(R.id.tv_name, data.getUserName())
                        .text(R.id.stv_sweet, data.getFansSweet())
                        .clicked(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a row opens the profile for that fan's user id.
                                UserInfoAct.start(group.getContext(), data.getUserId());
                            }
                        });
            }
        }).attachTo(recyclerView);
    }

    /**
     * Sets iv_rank visible and blanks tv_num again, because RecyclerView reuses row views that
     * lower rows left with iv_rank invisible and a number in tv_num. The index picks the medal
     * drawable and a background in the same even/odd pattern.
     */
    private void setRankTop(Fans data, IViewInjector injector, int index) {
        injector.visible(R.id.iv_rank).text(R.id.tv_num, "");
        View rl = injector.findViewById(R.id.ll_item);
        switch (index) {
            case 0:
                injector.image(R.id.iv_rank, R.drawable.zbj_ph1);
                rl.setBackgroundColor(dcolor);
                break;
            case 1:
                injector.image(R.id.iv_rank, R.drawable.zbj_ph2);
                rl.setBackgroundColor(lcolor);
                break;
            case 2:
                injector.image(R.id.iv_rank, R.drawable.zbj_ph3);
                rl.setBackgroundColor(dcolor);
                break;
        }
    }

    private View getView() {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        // The view is inflated without a parent, so its layout params come from the addView call
        // in show().
        return inflater.inflate(R.layout.fans_org_rank_view, null);
    }

    /**
     * Must be called to display the panel. Each call first removes every other child of the group,
     * attaches the panel at full size and reloads from page 1.
     */
    public void show() {
        group.removeAllViews();
        group.addView(contentView, new ViewGroup.LayoutParams(-1, -1));
        page = 1;
        getData();
    }

    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        // 30 items per page; setData compares the returned size with this same value to detect the
        // last page.
        params.put("pageSize", 30);
        params.put("userId", uId);
        Api.post("api1_0_0/Live/fansList", params, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                JSONObject jData = (JSONObject) call.getData();
                // The list arrives as a JSON string under "fansList", nested inside a "fansList"
                // object, and is parsed into Fans objects using a Gson TypeToken.
                JSONObject jJson = JSONUtils.getJJson(jData, "fansList");
                String jStr = JSONUtils.getJStr(jJson, "fansList");
                List<Fans> dfans = JSONUtils.getList(jStr, new TypeToken<List<Fans>>() {
                }.getType());
                setData(dfans);
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall request) {
                super.onResponseError(throwable, request);
                // Undoes the load-more increment so the same page is requested next time; page
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinishRequest(RequestCall request) {
                super.onFinishRequest(request);
                // Both indicators are finished because this callback does not know whether a
                // refresh or a load-more started the request.
                srl.finishRefresh();
                srl.finishLoadMore();
            }
        });
    }

    private void setData(List<Fans> data) {
        // A null list is handled like a failure: the page is rolled back and the rows stay as they
        // were.
        if (data == null) {
            if (page > 1) {
                page--;
            }
            return;
        }
        // Page 1 means a fresh load, so the old rows are dropped and any no-more-data state left
        // from an earlier last page is cleared.
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (data.size() < 30) {
            // A short page marks the end of the list: finishLoadMore with noMoreData true stops
            // further load-more. For example, 12 items on page 3 end paging.
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(data);
        mAdapter.notifyData(datas);
    }

    /**
     * Row model filled from the fansList JSON by field name; its setters and getters are plain
     * accessors.
     */
    private class Fans {
        private String userImg;
        private String fansSweet;
        private String userName;
        private String userId;
        private String fansPic;

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setFansSweet(String fansSweet) {
            this.fansSweet = fansSweet;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setFansPic(String fansPic) {
            this.fansPic = fansPic;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getFansSweet() {
            return fansSweet;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getFansPic() {
            return fansPic;
        }
    }

}
