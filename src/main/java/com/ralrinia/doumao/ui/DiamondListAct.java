/*
 * Shows a paged list of the user's diamond income and spending records, loaded from the server 20
 * at a time. init sets up pull-to-refresh and load-more, registers a row binder for Diamond items
 * and requests the first page. Both gestures share the page counter, which getData sends with each
 * request. The response callbacks inherited from BaseActivity then add to datas and roll page back
 * after a failure. onFinishRequest hides the loading view, stops both indicators and pushes datas
 * to the adapter.
 */
package com.ralrinia.doumao.ui;

import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

public class DiamondListAct extends BaseActivity {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private Gloading.Holder holder;
    /**
     * Rows from every page loaded so far. They are cleared only when a page-1 response succeeds,
     * so a failed refresh leaves the old rows on screen.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * 1-based page index sent to the server. It is changed before a request is made and moved back
     * by the failure paths, so a failed load-more retries the same page next time.
     */
    private int page = 1;

    public static void start() {
        ActivityUtils.startActivity(DiamondListAct.class);
    }

    public void init() {
        super.init();
        initAction();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The loading view covers the refresh layout until onFinishRequest calls showLoadSuccess.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, so the response handlers see the page that was
                // asked for; for example, loading page 3 sets page to 3 first.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onResponseSuccess clear the old rows and re-enable
                // load-more.
                page = 1;
                getData();
            }
        });
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView);
        mAdapter.register(R.layout.item_diamond_detail, new SlimInjector<Diamond>() {
            @Override
            public void onInject(Diamond data, IViewInjector injector) {
                // A userDiamondLei of "1" marks income: the state reads 收入 in blue and the amount
                // reads 收入. Any other value is shown as spending: 支出 in orange, with the amount
                // labelled 消费.
                injector.text(R.id.tv_title, data.getUserDiamondContent())
                        .text(R.id.tv_time, data.getCreateTime())
                        .text(R.id.tv_state, StringUtils.equals(data.getUserDiamondLei(), "1") ? "收入" : "支出")
                        .textColor(R.id.tv_state, StringUtils.equals(data.getUserDiamondLei(), "1") ? 0xFF0BC3FF : 0xFFFFA083)
                        .text(R.id.tv_money, String.format("%s:%s钻石", StringUtils.equals(data.getUserDiamondLei(), "1") ? "收入" : "消费", data.getUserDiamondCount()));
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getRelatedImg(), ImgUtils.getOption(0, 0));
            }
        });
        getData();
    }

    private void initAction() {
        ((LSActionBar) findViewById(R.id.action)).setBgAlpha(0f);
        ((ActionBar) findViewById(R.id.action_bar)).setTitle("明细");
    }


    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // This size must match the 20 checked in onResponseSuccess, which uses it to detect the
        // last page.
        map.put("pageSize", 20);
        // The reply comes back to this activity's onResponseSuccess, onResponseError and
        // onFinishRequest.
        Api.get("api1_0_0/UserCenter/getUserDiamondList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            Type type = new TypeToken<List<Diamond>>() {
            }.getType();
            // The records arrive as a JSON array string under the "getUserDiamondList" key of the
            // data object. Gson turns it into Diamond objects through the type token.
            List<Diamond> diamonds = (List<Diamond>) JSONUtils.getList(JSONUtils.getJStr(((JSONObject) call.getData()), "getUserDiamondList"), type);
            // A page-1 reply replaces the list and clears the no-more-data flag, which an earlier
            // last page may have set.
            if (page == 1) {
                datas.clear();
                srl.setNoMoreData(false);
            }
            if (diamonds != null) {
                datas.addAll(diamonds);
                // A short page means the server has nothing more. For example, 13 items on page 3
                // ends load-more with the no-more-data footer. An empty page (size 0) ends it the
                // same way.
                if (diamonds.size() < 20) {
                    srl.finishLoadMore(0, true, true);
                }
            }
        } else {
            // Page 1 is never decremented, so a failed refresh still asks for page 1 next time.
            if (page > 1) page--;
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        if (page > 1) page--;
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Runs after the success or error handler. With an unchanged datas after a failure, the
        // adapter simply redraws the existing rows.
        holder.showLoadSuccess();
        srl.finishRefresh();
        srl.finishLoadMore();
        mAdapter.notifyData(datas);
    }

    /**
     * One diamond record. Gson fills it by matching JSON keys to these field names, and every
     * value, including the count, is kept as text.
     */
    public class Diamond {

        private String userDiamondType;
        private String userDiamondGuanId;
        private String relatedId;
        private String userDiamondLei;
        private String userDiamondCount;
        private String userDiamondContent;
        private String createTime;
        private String relatedImg;

        public void setUserDiamondType(String userDiamondType) {
            this.userDiamondType = userDiamondType;
        }

        public String getUserDiamondType() {
            return userDiamondType;
        }

        public void setUserDiamondGuanId(String userDiamondGuanId) {
            this.userDiamondGuanId = userDiamondGuanId;
        }

        public String getUserDiamondGuanId() {
            return userDiamondGuanId;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public String getRelatedId() {
            return relatedId;
        }

        public void setUserDiamondLei(String userDiamondLei) {
            this.userDiamondLei = userDiamondLei;
        }

        public String getUserDiamondLei() {
            return userDiamondLei;
        }

        public void setUserDiamondCount(String userDiamondCount) {
            this.userDiamondCount = userDiamondCount;
        }

        public String getUserDiamondCount() {
            return userDiamondCount;
        }

        public void setUserDiamondContent(String userDiamondContent) {
            this.userDiamondContent = userDiamondContent;
        }

        public String getUserDiamondContent() {
            return userDiamondContent;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setRelatedImg(String relatedImg) {
            this.relatedImg = relatedImg;
        }

        public String getRelatedImg() {
            return relatedImg;
        }
    }


    @Override
    public int getContentId() {
        // The layout must provide the recyclerView, srl, action and action_bar ids used by this
        // activity.
        return R.layout.action_recyclerview;
    }
}
